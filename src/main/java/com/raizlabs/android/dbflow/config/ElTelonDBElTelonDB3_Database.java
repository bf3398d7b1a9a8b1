/*
 * Describes the local SQLite database ElTelonDB3 to DBFlow and registers its five model classes.
 * The constructor maps each model class to this definition in the shared DatabaseHolder, records
 * its table name and builds its adapter. The overrides report the database's fixed settings.
 */
package com.raizlabs.android.dbflow.config;

import cl.fenbenix.eltelon.models.Checksum;
import cl.fenbenix.eltelon.models.Checksum_Table;
import cl.fenbenix.eltelon.models.Country;
import cl.fenbenix.eltelon.models.Country_Table;
import cl.fenbenix.eltelon.models.ElTelonDB;
import cl.fenbenix.eltelon.models.Href;
import cl.fenbenix.eltelon.models.Href_Table;
import cl.fenbenix.eltelon.models.Media;
import cl.fenbenix.eltelon.models.Media_Table;
import cl.fenbenix.eltelon.models.User;
import cl.fenbenix.eltelon.models.User_Table;

public final class ElTelonDBElTelonDB3_Database extends DatabaseDefinition{

  public ElTelonDBElTelonDB3_Database(DatabaseHolder holder) {
    super();
    // The holder mappings are set up before any adapter is built; User_Table, for one, reads its
    // Boolean converter from this same holder in its constructor.
    holder.putDatabaseForTable(Checksum.class, this);
    holder.putDatabaseForTable(User.class, this);
    holder.putDatabaseForTable(Href.class, this);
    holder.putDatabaseForTable(Country.class, this);
    holder.putDatabaseForTable(Media.class, this);

    // Each model is entered in three places: the model list, the name-to-class map and the adapter
    // map. Adding a table means adding all three entries.
    models.add(Checksum.class);
    modelTableNames.put("Checksum", Checksum.class);
    modelAdapters.put(Checksum.class, new Checksum_Table(holder, this));

    models.add(User.class);
    modelTableNames.put("User", User.class);
    modelAdapters.put(User.class, new User_Table(holder, this));

    models.add(Href.class);
    modelTableNames.put("Href", Href.class);
    modelAdapters.put(Href.class, new Href_Table(holder, this));

    models.add(Country.class);
    modelTableNames.put("Country", Country.class);
    modelAdapters.put(Country.class, new Country_Table(holder, this));

    models.add(Media.class);
    modelTableNames.put("Media", Media.class);
    modelAdapters.put(Media.class, new Media_Table(holder, this));
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return ElTelonDB.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    return "ElTelonDB3";
  }

  @Override
  public final int getDatabaseVersion() {
    // This is the schema version handed to the SQLite open helper. The creation SQL uses CREATE
    // TABLE IF NOT EXISTS, so existing tables on installed copies are not altered by that SQL
    // alone.
    return 3;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }
}
