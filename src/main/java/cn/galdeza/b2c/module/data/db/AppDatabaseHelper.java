/*
 * Creates area_table and fills it from AREAS the first time the database is opened. A higher
 * DATABASE_VERSION drops the table and builds it again from the same array.
 */
package cn.galdeza.b2c.module.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：地区表 area_table（省、市、区三级），建库时写入随应用发布的地区数据。
 * 库名与 ApkUpdater 在更新后交给 PackageUtils.handleDatabase 的一致，删除后下次打开时重建。
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "huiyin_db.db";
    /**
     * Raising this makes onUpgrade drop area_table and reseed it. Any rows written at run time are
     * lost.
     */
    private static final int DATABASE_VERSION = 1;

    // 地区数据：id（行政区划代码）、上级 id、名称、级别（1 省，2 市，3 区县）
    private static final Object[][] AREAS = {
            {110000, 0, "北京市", 1},
            {110100, 110000, "北京市", 2},
            {110105, 110100, "朝阳区", 3},
            {110108, 110100, "海淀区", 3},
            {310000, 0, "上海市", 1},
            {310100, 310000, "上海市", 2},
            {310104, 310100, "徐汇区", 3},
            {310115, 310100, "浦东新区", 3},
            {440000, 0, "广东省", 1},
            {440100, 440000, "广州市", 2},
            {440106, 440100, "天河区", 3},
            {440300, 440000, "深圳市", 2},
            {440304, 440300, "福田区", 3},
            {440305, 440300, "南山区", 3},
    };

    public AppDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE area_table (id INTEGER PRIMARY KEY, parentId INTEGER, areaName TEXT, level INTEGER)");
        for (Object[] area : AREAS) {
            // The row array serves as the bind arguments, so no value is spliced into the SQL
            // text.
            db.execSQL("INSERT INTO area_table (id, parentId, areaName, level) VALUES (?, ?, ?, ?)", area);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rebuilds from scratch rather than migrating, by reusing onCreate.
        db.execSQL("DROP TABLE IF EXISTS area_table");
        onCreate(db);
    }
}
