package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * Registers the Boolean and Date converters, then the "ElTelonDB3" database. FlowManager.init
 * loads this class by name. The converters go first because the table adapters read them while
 * the database definition builds them.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  public GeneratedDatabaseHolder() {
    typeConverters.put(Boolean.class, new BooleanConverter());
    typeConverters.put(Date.class, new DateConverter());
    new ElTelonDBElTelonDB3_Database(this);
  }
}
