/*
 * Maps Media objects to and from the SQLite table `Media` for the DBFlow ORM by extending its
 * ModelAdapter. Static column properties serve query building and name lookup. Instance methods
 * copy a model's fields into ContentValues or positional statement parameters on the way in, and
 * read them back from a Cursor on the way out. Date and Boolean fields pass through converters
 * fetched from the database holder in the constructor. The static converted properties reach those
 * converters through whatever adapter FlowManager returns for Media. The column order of
 * ALL_COLUMN_PROPERTIES, the INSERT text and the bind offsets all agree.
 */
package cl.fenbenix.eltelon.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

/**
 * Holds no per-row state: the two converter fields are fixed at construction, and every bind and
 * load method works only on the model, statement or cursor passed in.
 */
public final class Media_Table extends ModelAdapter<Media> {
  /**
   * Primary Key *
   */
  public static final IntProperty id = new IntProperty(Media.class, "id");

  /**
   * Each plain Property carries only the owning class and column name, which DBFlow uses to build
   * conditions such as name.eq(...) against this table.
   */
  public static final Property<String> name = new Property<String>(Media.class, "name");

  public static final Property<String> alias = new Property<String>(Media.class, "alias");

  public static final Property<String> desc = new Property<String>(Media.class, "desc");

  public static final Property<String> href = new Property<String>(Media.class, "href");

  public static final Property<String> type = new Property<String>(Media.class, "type");

  public static final Property<String> kind = new Property<String>(Media.class, "kind");

  /**
   * Default Value *
   */
  public static final Property<String> dominantColor = new Property<String>(Media.class, "dominantColor");

  public static final Property<String> webUrl = new Property<String>(Media.class, "webUrl");

  public static final Property<String> country_iso = new Property<String>(Media.class, "country_iso");

  /**
   * Stored through the Date converter, so a Date on the model travels to SQL as a long. The getter
   * resolves the converter from the adapter instance instead of holding it statically.
   */
  public static final TypeConvertedProperty<Long, Date> lastPlay = new TypeConvertedProperty<Long, Date>(Media.class, "lastPlay",
    true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(
          Class<?> modelClass) {
        // Casts whatever adapter FlowManager returns for the model class, so this works only when
        // that adapter is this Media_Table.
        return ((Media_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
      }
    });

  public static final Property<String> countryName = new Property<String>(Media.class, "countryName");

  /**
   * Default Value *
   */
  public static final Property<String> countryExclusive = new Property<String>(Media.class, "countryExclusive");

  /**
   * Boolean flag stored as an INTEGER through the BooleanConverter. The same getter pattern
   * repeats for featured, webopenDirect, featuredHome, featuredStaff and favorite.
   */
  public static final TypeConvertedProperty<Integer, Boolean> active = new TypeConvertedProperty<Integer, Boolean>(Media.class, "active",
    true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(
          Class<?> modelClass) {
        return ((Media_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
      }
    });

  /**
   * Plain integer column. A NULL or absent value read back becomes 0 in loadFromCursor.
   */
  public static final IntProperty popularity = new IntProperty(Media.class, "popularity");

  public static final IntProperty orden = new IntProperty(Media.class, "orden");

  public static final Property<String> city = new Property<String>(Media.class, "city");

  public static final TypeConvertedProperty<Integer, Boolean> featured = new TypeConvertedProperty<Integer, Boolean>(Media.class, "featured",
    true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(
          Class<?> modelClass) {
        return ((Media_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
      }
    });

  public static final TypeConvertedProperty<Integer, Boolean> webopenDirect = new TypeConvertedProperty<Integer, Boolean>(Media.class, "webopenDirect",
    true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(
          Class<?> modelClass) {
        return ((Media_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
      }
    });

  public static final TypeConvertedProperty<Integer, Boolean> featuredHome = new TypeConvertedProperty<Integer, Boolean>(Media.class, "featuredHome",
    true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(
          Class<?> modelClass) {
        return ((Media_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
      }
    });

  public static final TypeConvertedProperty<Integer, Boolean> featuredStaff = new TypeConvertedProperty<Integer, Boolean>(Media.class, "featuredStaff",
    true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(
          Class<?> modelClass) {
        return ((Media_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
      }
    });

  public static final TypeConvertedProperty<Integer, Boolean> favorite = new TypeConvertedProperty<Integer, Boolean>(Media.class, "favorite",
    true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(
          Class<?> modelClass) {
        return ((Media_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
      }
    });

  /**
   * The order here mirrors the column list in the INSERT text and the start+1 to start+22 bind
   * offsets. Reordering one without the others would send values to the wrong columns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, name, alias, desc, href, type, kind, dominantColor, webUrl, country_iso, lastPlay, countryName, countryExclusive, active, popularity, orden, city, featured, webopenDirect, featuredHome, featuredStaff, favorite};

  /**
   * Shared by the one Date column; set once in the constructor and also reached by the static
   * lastPlay property through its getter.
   */
  private final DateConverter global_typeConverterDateConverter;

  /**
   * Shared by all six Boolean columns: active, featured, webopenDirect, featuredHome,
   * featuredStaff and favorite.
   */
  private final BooleanConverter global_typeConverterBooleanConverter;

  /**
   * Called with the holder that owns the type converters; the definition goes to the ModelAdapter
   * base.
   */
  public Media_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Looks up converters by model type and casts them. The casts throw ClassCastException if the
    // holder returns a different converter class for Date or Boolean.
    global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
    global_typeConverterBooleanConverter = (BooleanConverter)holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<Media> getModelClass() {
    return Media.class;
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so "city" and "`city`" reach the same case.
    // Matching stays case sensitive, so "City" falls to the default.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        // Qualified with the class name because the method parameter called name shadows the
        // static field.
        return Media_Table.name;
      }
      case "`alias`": {
        return alias;
      }
      case "`desc`": {
        return desc;
      }
      case "`href`": {
        return href;
      }
      case "`type`": {
        return type;
      }
      case "`kind`": {
        return kind;
      }
      case "`dominantColor`": {
        return dominantColor;
      }
      case "`webUrl`": {
        return webUrl;
      }
      case "`country_iso`": {
        return country_iso;
      }
      case "`lastPlay`": {
        return lastPlay;
      }
      case "`countryName`": {
        return countryName;
      }
      case "`countryExclusive`": {
        return countryExclusive;
      }
      case "`active`": {
        return active;
      }
      case "`popularity`": {
        return popularity;
      }
      case "`orden`": {
        return orden;
      }
      case "`city`": {
        return city;
      }
      case "`featured`": {
        return featured;
      }
      case "`webopenDirect`": {
        return webopenDirect;
      }
      case "`featuredHome`": {
        return featuredHome;
      }
      case "`featuredStaff`": {
        return featuredStaff;
      }
      case "`favorite`": {
        return favorite;
      }
      default: {
        // Any name outside this table's 22 columns ends here, including a valid column of another
        // table.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Returns the static array itself, with no copy.
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Media model) {
    contentValues.put("id", model.id);
    // The ternary passes null through unchanged, and ContentValues.put records it as SQL NULL.
    contentValues.put("name", model.name != null ? model.name : null);
    contentValues.put("alias", model.alias != null ? model.alias : null);
    contentValues.put("desc", model.desc != null ? model.desc : null);
    contentValues.put("href", model.href != null ? model.href : null);
    contentValues.put("type", model.type != null ? model.type : null);
    contentValues.put("kind", model.kind != null ? model.kind : null);
    // Writes the literal text "null", not SQL NULL, so this column is never NULL after a write
    // through this method. loadFromCursor turns a NULL back into the same text.
    contentValues.put("dominantColor", model.dominantColor != null ? model.dominantColor : "null");
    contentValues.put("webUrl", model.webUrl != null ? model.webUrl : null);
    contentValues.put("country_iso", model.country_iso != null ? model.country_iso : null);
    // Converts first and then checks the converted value, so a null from the converter would also
    // be stored as NULL.
    Long reflastPlay = model.lastPlay != null ? global_typeConverterDateConverter.getDBValue(model.lastPlay) : null;
    contentValues.put("lastPlay", reflastPlay != null ? reflastPlay : null);
    contentValues.put("countryName", model.countryName != null ? model.countryName : null);
    contentValues.put("countryExclusive", model.countryExclusive != null ? model.countryExclusive : "null");
    Integer refactive = model.active != null ? global_typeConverterBooleanConverter.getDBValue(model.active) : null;
    // A null flag is stored as 0. After a round trip it reads back as whatever the converter makes
    // of 0, not as null.
    contentValues.put("active", refactive != null ? refactive : 0);
    // popularity and orden are written as they are, with no null branch, as is id above.
    contentValues.put("popularity", model.popularity);
    contentValues.put("orden", model.orden);
    contentValues.put("city", model.city != null ? model.city : null);
    Integer reffeatured = model.featured != null ? global_typeConverterBooleanConverter.getDBValue(model.featured) : null;
    contentValues.put("featured", reffeatured != null ? reffeatured : 0);
    Integer refwebopenDirect = model.webopenDirect != null ? global_typeConverterBooleanConverter.getDBValue(model.webopenDirect) : null;
    contentValues.put("webopenDirect", refwebopenDirect != null ? refwebopenDirect : 0);
    Integer reffeaturedHome = model.featuredHome != null ? global_typeConverterBooleanConverter.getDBValue(model.featuredHome) : null;
    contentValues.put("featuredHome", reffeaturedHome != null ? reffeaturedHome : 0);
    Integer reffeaturedStaff = model.featuredStaff != null ? global_typeConverterBooleanConverter.getDBValue(model.featuredStaff) : null;
    contentValues.put("featuredStaff", reffeaturedStaff != null ? reffeaturedStaff : 0);
    Integer reffavorite = model.favorite != null ? global_typeConverterBooleanConverter.getDBValue(model.favorite) : null;
    contentValues.put("favorite", reffavorite != null ? reffavorite : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Media model) {
    // Updates reuse the insert mapping, so they also write id and apply the same null defaults.
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Media model, int start) {
    // With start 0 the id is parameter 1, matching the first placeholder, for `id`.
    statement.bindLong(start + 1, model.id);
    if (model.name != null) {
      statement.bindString(start + 2, model.name);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.alias != null) {
      statement.bindString(start + 3, model.alias);
    } else {
      statement.bindNull(start + 3);
    }
    if (model.desc != null) {
      statement.bindString(start + 4, model.desc);
    } else {
      statement.bindNull(start + 4);
    }
    if (model.href != null) {
      statement.bindString(start + 5, model.href);
    } else {
      statement.bindNull(start + 5);
    }
    if (model.type != null) {
      statement.bindString(start + 6, model.type);
    } else {
      statement.bindNull(start + 6);
    }
    if (model.kind != null) {
      statement.bindString(start + 7, model.kind);
    } else {
      statement.bindNull(start + 7);
    }
    if (model.dominantColor != null) {
      statement.bindString(start + 8, model.dominantColor);
    } else {
      // Same "null" text default as bindToInsertValues, so both write paths store identical rows
      // for the same model.
      statement.bindString(start + 8, "null");
    }
    if (model.webUrl != null) {
      statement.bindString(start + 9, model.webUrl);
    } else {
      statement.bindNull(start + 9);
    }
    if (model.country_iso != null) {
      statement.bindString(start + 10, model.country_iso);
    } else {
      statement.bindNull(start + 10);
    }
    Long reflastPlay = model.lastPlay != null ? global_typeConverterDateConverter.getDBValue(model.lastPlay) : null;
    if (reflastPlay != null) {
      // The long from the Date converter goes into a column declared TEXT. Under SQLite's TEXT
      // affinity it is kept as text, and cursor.getLong parses it back on load.
      statement.bindLong(start + 11, reflastPlay);
    } else {
      statement.bindNull(start + 11);
    }
    if (model.countryName != null) {
      statement.bindString(start + 12, model.countryName);
    } else {
      statement.bindNull(start + 12);
    }
    if (model.countryExclusive != null) {
      statement.bindString(start + 13, model.countryExclusive);
    } else {
      statement.bindString(start + 13, "null");
    }
    Integer refactive = model.active != null ? global_typeConverterBooleanConverter.getDBValue(model.active) : null;
    if (refactive != null) {
      statement.bindLong(start + 14, refactive);
    } else {
      // A null flag becomes 0 here too, matching the ContentValues path.
      statement.bindLong(start + 14, 0);
    }
    // Bound unconditionally like id; there is no NULL case for these two columns.
    statement.bindLong(start + 15, model.popularity);
    statement.bindLong(start + 16, model.orden);
    if (model.city != null) {
      statement.bindString(start + 17, model.city);
    } else {
      statement.bindNull(start + 17);
    }
    Integer reffeatured = model.featured != null ? global_typeConverterBooleanConverter.getDBValue(model.featured) : null;
    if (reffeatured != null) {
      statement.bindLong(start + 18, reffeatured);
    } else {
      statement.bindLong(start + 18, 0);
    }
    Integer refwebopenDirect = model.webopenDirect != null ? global_typeConverterBooleanConverter.getDBValue(model.webopenDirect) : null;
    if (refwebopenDirect != null) {
      statement.bindLong(start + 19, refwebopenDirect);
    } else {
      statement.bindLong(start + 19, 0);
    }
    Integer reffeaturedHome = model.featuredHome != null ? global_typeConverterBooleanConverter.getDBValue(model.featuredHome) : null;
    if (reffeaturedHome != null) {
      statement.bindLong(start + 20, reffeaturedHome);
    } else {
      statement.bindLong(start + 20, 0);
    }
    Integer reffeaturedStaff = model.featuredStaff != null ? global_typeConverterBooleanConverter.getDBValue(model.featuredStaff) : null;
    if (reffeaturedStaff != null) {
      statement.bindLong(start + 21, reffeaturedStaff);
    } else {
      statement.bindLong(start + 21, 0);
    }
    Integer reffavorite = model.favorite != null ? global_typeConverterBooleanConverter.getDBValue(model.favorite) : null;
    if (reffavorite != null) {
      statement.bindLong(start + 22, reffavorite);
    } else {
      statement.bindLong(start + 22, 0);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Media model) {
    // Offset 0 makes the parameters 1 to 22, matching the 22 placeholders in the compiled INSERT.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, Media model) {
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      // A missing id defaults to 0, which getPrimaryConditionClause then uses as the key value.
      model.id = 0;
    }
    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1 && !cursor.isNull(index_name)) {
      model.name = cursor.getString(index_name);
    } else {
      model.name = null;
    }
    int index_alias = cursor.getColumnIndex("alias");
    if (index_alias != -1 && !cursor.isNull(index_alias)) {
      model.alias = cursor.getString(index_alias);
    } else {
      model.alias = null;
    }
    int index_desc = cursor.getColumnIndex("desc");
    if (index_desc != -1 && !cursor.isNull(index_desc)) {
      model.desc = cursor.getString(index_desc);
    } else {
      model.desc = null;
    }
    int index_href = cursor.getColumnIndex("href");
    if (index_href != -1 && !cursor.isNull(index_href)) {
      model.href = cursor.getString(index_href);
    } else {
      model.href = null;
    }
    int index_type = cursor.getColumnIndex("type");
    if (index_type != -1 && !cursor.isNull(index_type)) {
      model.type = cursor.getString(index_type);
    } else {
      model.type = null;
    }
    int index_kind = cursor.getColumnIndex("kind");
    if (index_kind != -1 && !cursor.isNull(index_kind)) {
      model.kind = cursor.getString(index_kind);
    } else {
      model.kind = null;
    }
    int index_dominantColor = cursor.getColumnIndex("dominantColor");
    if (index_dominantColor != -1 && !cursor.isNull(index_dominantColor)) {
      model.dominantColor = cursor.getString(index_dominantColor);
    } else {
      // Restores the "null" text default rather than Java null, matching what the write paths
      // store.
      model.dominantColor = "null";
    }
    int index_webUrl = cursor.getColumnIndex("webUrl");
    if (index_webUrl != -1 && !cursor.isNull(index_webUrl)) {
      model.webUrl = cursor.getString(index_webUrl);
    } else {
      model.webUrl = null;
    }
    int index_country_iso = cursor.getColumnIndex("country_iso");
    if (index_country_iso != -1 && !cursor.isNull(index_country_iso)) {
      model.country_iso = cursor.getString(index_country_iso);
    } else {
      model.country_iso = null;
    }
    int index_lastPlay = cursor.getColumnIndex("lastPlay");
    if (index_lastPlay != -1 && !cursor.isNull(index_lastPlay)) {
      model.lastPlay = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_lastPlay));
    } else {
      // Passes null to the converter instead of assigning null directly, so the field gets
      // whatever the Date converter returns for a missing value.
      model.lastPlay =global_typeConverterDateConverter.getModelValue(null);
    }
    int index_countryName = cursor.getColumnIndex("countryName");
    if (index_countryName != -1 && !cursor.isNull(index_countryName)) {
      model.countryName = cursor.getString(index_countryName);
    } else {
      model.countryName = null;
    }
    int index_countryExclusive = cursor.getColumnIndex("countryExclusive");
    if (index_countryExclusive != -1 && !cursor.isNull(index_countryExclusive)) {
      model.countryExclusive = cursor.getString(index_countryExclusive);
    } else {
      model.countryExclusive = "null";
    }
    int index_active = cursor.getColumnIndex("active");
    if (index_active != -1 && !cursor.isNull(index_active)) {
      model.active = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_active));
    } else {
      // NULL or missing flags decode 0 through the converter, the same number a null flag was
      // written as.
      model.active = global_typeConverterBooleanConverter.getModelValue(0);
    }
    int index_popularity = cursor.getColumnIndex("popularity");
    if (index_popularity != -1 && !cursor.isNull(index_popularity)) {
      // Integer columns reset to 0 when absent or NULL.
      model.popularity = cursor.getInt(index_popularity);
    } else {
      model.popularity = 0;
    }
    int index_orden = cursor.getColumnIndex("orden");
    if (index_orden != -1 && !cursor.isNull(index_orden)) {
      model.orden = cursor.getInt(index_orden);
    } else {
      model.orden = 0;
    }
    int index_city = cursor.getColumnIndex("city");
    if (index_city != -1 && !cursor.isNull(index_city)) {
      model.city = cursor.getString(index_city);
    } else {
      model.city = null;
    }
    int index_featured = cursor.getColumnIndex("featured");
    if (index_featured != -1 && !cursor.isNull(index_featured)) {
      model.featured = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_featured));
    } else {
      model.featured = global_typeConverterBooleanConverter.getModelValue(0);
    }
    int index_webopenDirect = cursor.getColumnIndex("webopenDirect");
    if (index_webopenDirect != -1 && !cursor.isNull(index_webopenDirect)) {
      model.webopenDirect = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_webopenDirect));
    } else {
      model.webopenDirect = global_typeConverterBooleanConverter.getModelValue(0);
    }
    int index_featuredHome = cursor.getColumnIndex("featuredHome");
    if (index_featuredHome != -1 && !cursor.isNull(index_featuredHome)) {
      model.featuredHome = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_featuredHome));
    } else {
      model.featuredHome = global_typeConverterBooleanConverter.getModelValue(0);
    }
    int index_featuredStaff = cursor.getColumnIndex("featuredStaff");
    if (index_featuredStaff != -1 && !cursor.isNull(index_featuredStaff)) {
      model.featuredStaff = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_featuredStaff));
    } else {
      model.featuredStaff = global_typeConverterBooleanConverter.getModelValue(0);
    }
    int index_favorite = cursor.getColumnIndex("favorite");
    if (index_favorite != -1 && !cursor.isNull(index_favorite)) {
      model.favorite = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_favorite));
    } else {
      model.favorite = global_typeConverterBooleanConverter.getModelValue(0);
    }
  }

  @Override
  public final boolean exists(Media model, DatabaseWrapper wrapper) {
    // Runs a count query on `Media` filtered by the id clause and asks the wrapper whether it
    // yields data. Only id is compared, so a row with the same id but different other fields still
    // counts as existing.
    return SQLite.selectCountOf()
    .from(Media.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(Media model) {
    // Builds a single term, `id` = model.id. The table's key is this one column, so no other term
    // is added.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final Media newInstance() {
    return new Media();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same text as getInsertStatementQuery. Its column order must stay aligned with
    // bindToInsertStatement's offsets.
    return "INSERT INTO `Media`(`id`,`name`,`alias`,`desc`,`href`,`type`,`kind`,`dominantColor`,`webUrl`,`country_iso`,`lastPlay`,`countryName`,`countryExclusive`,`active`,`popularity`,`orden`,`city`,`featured`,`webopenDirect`,`featuredHome`,`featuredStaff`,`favorite`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Declares id both UNIQUE ON CONFLICT FAIL and PRIMARY KEY, so inserting an existing id fails
    // that statement instead of replacing the row. IF NOT EXISTS leaves an existing table and its
    // schema untouched.
    return "CREATE TABLE IF NOT EXISTS `Media`(`id` INTEGER UNIQUE ON CONFLICT FAIL,`name` TEXT,`alias` TEXT,`desc` TEXT,`href` TEXT,`type` TEXT,`kind` TEXT,`dominantColor` TEXT,`webUrl` TEXT,`country_iso` TEXT,`lastPlay` TEXT,`countryName` TEXT,`countryExclusive` TEXT,`active` INTEGER,`popularity` INTEGER,`orden` INTEGER,`city` TEXT,`featured` INTEGER,`webopenDirect` INTEGER,`featuredHome` INTEGER,`featuredStaff` INTEGER,`favorite` INTEGER, PRIMARY KEY(`id`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Media`(`id`,`name`,`alias`,`desc`,`href`,`type`,`kind`,`dominantColor`,`webUrl`,`country_iso`,`lastPlay`,`countryName`,`countryExclusive`,`active`,`popularity`,`orden`,`city`,`featured`,`webopenDirect`,`featuredHome`,`featuredStaff`,`favorite`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    // Returned already quoted with backticks, in the same form as the SQL strings above.
    return "`Media`";
  }
}
