/*
 * Keeps one feature-data string in the AvailableFeatures table under the fixed id "0".
 * insertOrUpdateAvailableFeatureList overwrites that single row, getAvailableFeature reads it
 * back, and deleteAll empties the table.
 */
package com.norroria.flydatabase.controllers

import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.dao.AvailableFeaturesDao
import com.norroria.flydatabase.model.AvailableFeatures

class AvailableFeatureDatabaseManager {

    fun   deleteAll() {
        val availableFeaturesModelDao = FlyDatabase.getDaoSession().availableFeaturesDao
        availableFeaturesModelDao.deleteAll()
    }

    fun insertOrUpdateAvailableFeatureList(featureData : String) {
        val availableFeaturesModelDao = FlyDatabase.getDaoSession().availableFeaturesDao
        availableFeaturesModelDao.insertOrReplace(
            AvailableFeatures("0", featureData
            ))
    }

    /**
     * Returns an empty string when no row with id "0" exists, such as before the first insert or
     * after deleteAll.
     */
    fun getAvailableFeature(): String {
        val featureData : List<AvailableFeatures?>? = FlyDatabase.getDaoSession().queryBuilder(AvailableFeatures::class.java).where(AvailableFeaturesDao.Properties.Id.eq("0")).list()
        var featureList = ""
        if(!featureData.isNullOrEmpty()) {
            featureList = featureData[0]!!.featureData
        }
        return featureList
    }
}
