/*
 * Dagger providers for a system service, the database, its DAOs, a file helper and the settings
 * store. No provider is scoped, so each request calls it again. The database still comes from its
 * own singleton, so every DAO here reads the same database.
 */
package com.zalnenix.gulf.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.zalnenix.gulf.database.GulfCollectionDao
import com.zalnenix.gulf.database.GulfRecordDao
import com.zalnenix.gulf.database.GulfRecordRoomDatabase
import com.zalnenix.gulf.storage.GulfFileProcessor
import dagger.Module
import dagger.Provides

@Module
class GulfModule {


    /**
     * The !! throws if no InputMethodManager is returned, so injection fails at once instead of
     * handing out null.
     */
    @Provides
    fun providesInputMethodManager(application: Application) =
        ContextCompat.getSystemService(application, InputMethodManager::class.java)!!

    @Provides
    fun providerGulfRecordRoomDatabase(application: Application): GulfRecordRoomDatabase {
        return GulfRecordRoomDatabase.getInstance(context = application)
    }

    @Provides
    fun providerGulfRecordDao(gulfRecordRoomDatabase: GulfRecordRoomDatabase): GulfRecordDao {
        return gulfRecordRoomDatabase.gulfRecordDao()
    }

    @Provides
    fun providerGulfCollectionDao(gulfRecordRoomDatabase: GulfRecordRoomDatabase): GulfCollectionDao {
        return gulfRecordRoomDatabase.gulfCollectionDao()
    }

    @Provides
    fun providerGulfFileProcessor(application: Application): GulfFileProcessor {
        return GulfFileProcessor(context = application)
    }

    @Provides
    fun providerUserPreferences(application: Application): SharedPreferences {
        // MODE_PRIVATE limits the file to this app, and the same name yields the same preferences
        // object within the process.
        return application.getSharedPreferences("user_settings", Context.MODE_PRIVATE)
    }
}
