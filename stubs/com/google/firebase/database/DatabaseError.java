package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's error; the in-memory tree of this stand-in raises none.
 */
public class DatabaseError {
    public Exception toException() {
        return new Exception("database error");
    }
}
