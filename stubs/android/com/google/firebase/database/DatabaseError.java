// Stand-in for Firebase Realtime Database's DatabaseError (library not served): the in-process database never
// cancels a listener, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
