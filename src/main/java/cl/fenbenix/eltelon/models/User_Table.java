/*
 * Maps User objects to and from rows of the SQLite table `User` for the DBFlow library, which
 * calls this adapter to create, insert, load and look up rows. Static typed properties name each
 * of the seven columns for query building. One column order drives the insert SQL, the statement
 * binder and the ALL_COLUMN_PROPERTIES array. The Boolean logged field is stored as an integer
 * column through a BooleanConverter taken from the DatabaseHolder at construction. Rows are
 * identified by id alone.
 */
package cl.fenbenix.eltelon.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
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

public final class User_Table extends ModelAdapter<User> {
  /**
   * Primary Key.
   */
  public static final IntProperty id = new IntProperty(User.class, "id");

  public static final Property<String> firstName = new Property<String>(User.class, "firstName");

  public static final Property<String> lastName = new Property<String>(User.class, "lastName");

  public static final Property<String> email = new Property<String>(User.class, "email");

  public static final Property<String> gender = new Property<String>(User.class, "gender");

  /**
   * The property is static but the converter lives on an adapter instance, so the getter looks up
   * the registered User_Table for the model class and reads its converter when it is needed.
   */
  public static final TypeConvertedProperty<Integer, Boolean> logged = new TypeConvertedProperty<Integer, Boolean>(User.class, "logged",true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((User_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
    }
  });

  public static final Property<String> selectedCountryISO = new Property<String>(User.class, "selectedCountryISO");

  /**
   * Order must match the column order of the table and insert statements.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,firstName,lastName,email,gender,logged,selectedCountryISO};

  private final BooleanConverter global_typeConverterBooleanConverter;

  public User_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast assumes the holder registered a BooleanConverter for Boolean; the logged column
    // depends on it for both writing and reading.
    global_typeConverterBooleanConverter = (BooleanConverter)holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<User> getModelClass() {
    return User.class;
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    // Callers may pass a bare or a quoted name: "email" becomes "`email`" before the match, while
    // an unknown name reaches the default branch and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`firstName`": {
        return firstName;
      }
      case "`lastName`": {
        return lastName;
      }
      case "`email`": {
        return email;
      }
      case "`gender`": {
        return gender;
      }
      case "`logged`": {
        return logged;
      }
      case "`selectedCountryISO`": {
        return selectedCountryISO;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, User model) {
    // id is written unconditionally, so whatever the model holds, including 0, is what gets
    // stored.
    values.put("id", ((int)model.id));
    values.put("firstName", model.firstName != null ? model.firstName : null);
    values.put("lastName", model.lastName != null ? model.lastName : null);
    values.put("email", model.email != null ? model.email : null);
    values.put("gender", model.gender != null ? model.gender : null);
    Integer refLogged = null;
    if (model.logged != null) {
      // A null logged stays a null column value; otherwise the converter turns the Boolean into
      // its integer form.
      refLogged = global_typeConverterBooleanConverter.getDBValue(model.logged);
    }
    values.put("logged", refLogged != null ? refLogged : null);
    values.put("selectedCountryISO", model.selectedCountryISO != null ? model.selectedCountryISO : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, User model) {
    // Updates and inserts share one binding, so every column, id included, is written on both
    // paths.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, User model, int start) {
    // Statement parameters are 1-based and shifted by start: with start 0, id binds to 1 and
    // selectedCountryISO to 7, matching the placeholder order in the insert queries.
    statement.bindLong(1 + start, model.id);
    if (model.firstName != null) {
      statement.bindString(2 + start, model.firstName);
    } else {
      statement.bindNull(2 + start);
    }
    if (model.lastName != null) {
      statement.bindString(3 + start, model.lastName);
    } else {
      statement.bindNull(3 + start);
    }
    if (model.email != null) {
      statement.bindString(4 + start, model.email);
    } else {
      statement.bindNull(4 + start);
    }
    if (model.gender != null) {
      statement.bindString(5 + start, model.gender);
    } else {
      statement.bindNull(5 + start);
    }
    Integer refLogged = null;
    if (model.logged != null) {
      refLogged = global_typeConverterBooleanConverter.getDBValue(model.logged);
    }
    // The converter's result is checked on its own, so a null Integer binds SQL NULL instead of
    // failing when it is unboxed for bindLong.
    if (refLogged != null) {
      statement.bindLong(6 + start, refLogged);
    } else {
      statement.bindNull(6 + start);
    }
    if (model.selectedCountryISO != null) {
      statement.bindString(7 + start, model.selectedCountryISO);
    } else {
      statement.bindNull(7 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, User model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, User model) {
    // Each column is looked up by name, so a cursor with only some of the columns still loads. A
    // missing column (index -1) or a SQL NULL resets that field: id to 0 and strings to null.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }
    int index_firstName = cursor.getColumnIndex("firstName");
    if (index_firstName != -1 && !cursor.isNull(index_firstName)) {
      model.firstName = cursor.getString(index_firstName);
    } else {
      model.firstName = null;
    }
    int index_lastName = cursor.getColumnIndex("lastName");
    if (index_lastName != -1 && !cursor.isNull(index_lastName)) {
      model.lastName = cursor.getString(index_lastName);
    } else {
      model.lastName = null;
    }
    int index_email = cursor.getColumnIndex("email");
    if (index_email != -1 && !cursor.isNull(index_email)) {
      model.email = cursor.getString(index_email);
    } else {
      model.email = null;
    }
    int index_gender = cursor.getColumnIndex("gender");
    if (index_gender != -1 && !cursor.isNull(index_gender)) {
      model.gender = cursor.getString(index_gender);
    } else {
      model.gender = null;
    }
    int index_logged = cursor.getColumnIndex("logged");
    if (index_logged != -1 && !cursor.isNull(index_logged)) {
      model.logged = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_logged));
    } else {
      // A missing or NULL logged value still goes through the converter, so the field gets
      // whatever the converter returns for null rather than a fixed value.
      model.logged = global_typeConverterBooleanConverter.getModelValue(null);
    }
    int index_selectedCountryISO = cursor.getColumnIndex("selectedCountryISO");
    if (index_selectedCountryISO != -1 && !cursor.isNull(index_selectedCountryISO)) {
      model.selectedCountryISO = cursor.getString(index_selectedCountryISO);
    } else {
      model.selectedCountryISO = null;
    }
  }

  @Override
  public final boolean exists(User model, DatabaseWrapper wrapper) {
    // Counts rows that match the id clause built below and reports whether any exist.
    return SQLite.selectCountOf()
    .from(User.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(User model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only id is compared, so two models with the same id are treated as the same row whatever
    // their other fields hold.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final User newInstance() {
    return new User();
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `User`(`id`,`firstName`,`lastName`,`email`,`gender`,`logged`,`selectedCountryISO`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // id is both unique and the primary key, and ON CONFLICT FAIL makes inserting a second row
    // with an existing id fail rather than replace it.
    return "CREATE TABLE IF NOT EXISTS `User`(`id` INTEGER UNIQUE ON CONFLICT FAIL,`firstName` TEXT,`lastName` TEXT,`email` TEXT,`gender` TEXT,`logged` INTEGER,`selectedCountryISO` TEXT, PRIMARY KEY(`id`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `User`(`id`,`firstName`,`lastName`,`email`,`gender`,`logged`,`selectedCountryISO`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    // Returned already quoted with backticks, the same way the SQL strings above write it.
    return "`User`";
  }
}
