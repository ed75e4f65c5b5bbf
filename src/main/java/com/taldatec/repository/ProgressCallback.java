package com.taldatec.repository;

/**
 * The <code>ProgressCallback</code> is informed about the progress of long
 * running repository operations.
 */
public interface ProgressCallback {

    /**
     * Reports progress.
     * @param current the number of items done so far.
     * @param total the total number of items.
     * @param description a text describing the current item.
     * @return <code>true</code> if the operation should be cancelled,
     * <code>false</code> to go on.
     */
    boolean progressEvent(int current, int total, String description);
}
