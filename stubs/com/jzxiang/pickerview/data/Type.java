package com.jzxiang.pickerview.data;

/**
 * Stand-in for the picker library's Type (not served): which wheels the picker shows.
 */
public enum Type {
    HOURS_MINS
}
