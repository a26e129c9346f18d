/*
 * Opens the app's database through one SQLiteOpenHelper tied to the application context, creates
 * four tables from the models' field lists, and turns column maps into parameterized insert,
 * select, update and delete calls. Only values travel as parameters; table names, column names and
 * extraSql are joined into the SQL text. The select methods return open cursors, which the caller
 * closes.
 */
package com.melrero.fintrace.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrero.fintrace.model.MobileModel;
import com.melrero.fintrace.model.PrintModel;
import com.melrero.fintrace.model.ResultModel;
import com.melrero.fintrace.model.TransactionHistoryModel;
import com.melrero.fintrace.utility.DailyBankingApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The one SQLite database of the app and the queries DataBaseHelper builds on. A where map becomes
 * "key = ?" conditions joined by AND, with its values passed as parameters; extra SQL is appended
 * as it stands. A null value is written as empty text, so no column comes back NULL.
 */
public class DataBaseManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dailybanking.db";
    /**
     * onCreate runs only when the database file is first made, so columns added later to a model's
     * fields() do not reach an existing file at this version.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Matched by column name in every table; any other column is created as TEXT.
     */
    private static final List<String> INT_COLUMNS = Arrays.asList(ResultModel.KEY_TRANSACTION_ID,
            ResultModel.KEY_STATUS, ResultModel.KEY_OFFLINE_PRINT);

    private static DataBaseManager instance;

    private final Context context;

    private DataBaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * One manager for the running application.
     */
    public static synchronized DataBaseManager instance() {
        Context context = DailyBankingApplication.getContext();
        // The manager is rebuilt when the application object changes, so it is never bound to an
        // earlier one.
        if (instance == null || instance.context != context) {
            instance = new DataBaseManager(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable(ResultModel.USER_TABLENAME, ResultModel.fields()));
        db.execSQL(createTable(PrintModel.PRINT_TABLENAME, PrintModel.fields()));
        db.execSQL(createTable(MobileModel.MOBILE_TABLENAME,
                Arrays.asList(MobileModel.KEY_TRANSACTION_ID, MobileModel.KEY_MOBILE_NO)));
        db.execSQL(createTable(TransactionHistoryModel.TXNHISTORY_TABLENAME,
                TransactionHistoryModel.fields()));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String createTable(String table, List<String> fields) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (");
        for (int i = 0; i < fields.size(); i++) {
            // Example: fields [transactionid, custacno] give "CREATE TABLE t (transactionid
            // INTEGER, custacno TEXT)" when transactionid is in INT_COLUMNS.
            sql.append(i > 0 ? ", " : "").append(fields.get(i))
                    .append(INT_COLUMNS.contains(fields.get(i)) ? " INTEGER" : " TEXT");
        }
        return sql.append(")").toString();
    }

    private static ContentValues values(Map<String, String> map) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            values.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return values;
    }

    /**
     * Placeholders and args are added in the same loop, so their order always matches.
     * {custacno=A1, status=1} gives "custacno = ? AND status = ?" with args [A1, 1], in the map's
     * iteration order. A null or empty map gives "" and adds no args.
     */
    private static String where(Map<String, String> whereMap, List<String> args) {
        StringBuilder sql = new StringBuilder();
        if (whereMap != null) {
            for (Map.Entry<String, String> entry : whereMap.entrySet()) {
                sql.append(sql.length() == 0 ? "" : " AND ").append(entry.getKey()).append(" = ?");
                args.add(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return sql.toString();
    }

    public void query_insert(String table, Map<String, String> map) {
        getWritableDatabase().insert(table, null, values(map));
    }

    public Cursor query_select_cursor(String table, List<String> fields,
                                      Map<String, String> whereMap, String extraSql) {
        List<String> args = new ArrayList<String>();
        String where = where(whereMap, args);
        String sql = "SELECT " + String.join(", ", fields) + " FROM " + table
                + (where.isEmpty() ? "" : " WHERE " + where)
                + (extraSql == null ? "" : " " + extraSql);
        // With no conditions and no extraSql, the SQL is just SELECT fields FROM table. extraSql
        // follows after one space, so it must be a clause that can end a SELECT, such as ORDER BY.
        return getReadableDatabase().rawQuery(sql, args.toArray(new String[0]));
    }

    public Cursor query_select_cursorformobile(String table, int transactionid, String extraSql) {
        String sql = "SELECT * FROM " + table + " WHERE " + MobileModel.KEY_TRANSACTION_ID + " = ?"
                + (extraSql == null ? "" : " " + extraSql);
        // The id is passed as its decimal text and bound as a parameter.
        return getReadableDatabase().rawQuery(sql, new String[]{transactionid + ""});
    }

    public Cursor query_select_cursorforAllmobile(String table) {
        return getReadableDatabase().rawQuery("SELECT * FROM " + table, null);
    }

    public void query_update(String table, Map<String, String> valueMap,
                             Map<String, String> whereMap) {
        List<String> args = new ArrayList<String>();
        // Android treats an empty where clause as none, so a null or empty whereMap updates every
        // row.
        getWritableDatabase().update(table, values(valueMap), where(whereMap, args),
                args.toArray(new String[0]));
    }

    public void query_delete(String table, Map<String, String> whereMap) {
        List<String> args = new ArrayList<String>();
        // As in query_update, a null or empty whereMap deletes every row.
        getWritableDatabase().delete(table, where(whereMap, args), args.toArray(new String[0]));
    }

    public void truncate_table(String table) {
        // Removes every row but keeps the table and its columns.
        getWritableDatabase().delete(table, null, null);
    }
}
