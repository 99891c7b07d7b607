package android.sqlite.orm;

/**
 * Stand-in for the ORM library's row base class, which is not served. entity.Download extends it;
 * the app calls none of its members, and db.DownloadDao stores the rows itself.
 */
public class IDColumn {
}
