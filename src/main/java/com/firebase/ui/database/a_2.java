package com.firebase.ui.database;

import com.google.firebase.database.DatabaseError;

/**
 * Receives the changes that c_2 makes to its snapshot list.
 */
interface a_2 {
    void a(b_2 type, int index, int oldIndex);

    void a(DatabaseError error);

    // Called once the data has changed
    void a();
}
