package com.firebase.ui.database;

/**
 * Kind of change made to c_2's snapshot list.
 */
enum b_2 {
    ADDED, CHANGED, REMOVED, MOVED
}
