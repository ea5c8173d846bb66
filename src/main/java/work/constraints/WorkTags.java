/*
 * Builds a prefixed log tag when the class loads, and sets futures to a new d_2.Result.a_3,
 * returning what set returns.
 */
package work.constraints;

import androidx.work.d_2;

import logging.LogTags;

import futures.ResultFuture;

public final class WorkTags {
    public static final String tag;

    public static final boolean setFutureFailed(ResultFuture future) {
        return future.set(new d_2.Result.a_3());
    }

    static {
        tag = LogTags.tagWithPrefix("ConstraintTrkngWrkr");
    }
}
