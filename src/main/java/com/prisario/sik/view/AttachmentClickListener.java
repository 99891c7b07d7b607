package com.prisario.sik.view;

import com.prisario.sik.api.data.ChapterList;

/**
 * Callback for a tap on one attachment that belongs to the given chapter.
 */
public interface AttachmentClickListener {
    /**
     * 点击了知识单元中的某个附件
     * @param chapter   知识单元
     * @param attachment    附件
     */
    void onAttachmentClick(ChapterList.Chapter chapter, ChapterList.Attachment attachment);
}
