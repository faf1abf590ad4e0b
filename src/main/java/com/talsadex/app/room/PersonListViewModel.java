/*
 * Gives the UI a Person list and a delete action that outlive configuration changes. The LiveData
 * is fetched once in the constructor, so every observer shares it and sees a new list after each
 * delete.
 */
package com.talsadex.app.room;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class PersonListViewModel extends AndroidViewModel {

    private AppDatabase appDatabase;
    private final LiveData<List<Person>> persons;

    public PersonListViewModel(@NonNull Application application) {
        super(application);

        appDatabase = AppDatabase.getDatabase(this.getApplication());

        persons = appDatabase.itemAndPersonModel().getAllPerson();
    }

    public LiveData<List<Person>> getItemAndPersonList() {
        return persons;
    }

    public void deleteItem(Person borrowModel) {
        // Room rejects database access on the main thread by default, so each delete starts its
        // own thread; deletes issued close together may finish in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                appDatabase.itemAndPersonModel().deleteBorrow(borrowModel);
            }
        }).start();
    }
}
