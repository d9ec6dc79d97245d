/*
 * Configures the ORMLite SQLite helper for extramessage.sqlite at version 3 and creates its five
 * tables if they are absent. On upgrade it first applies schema changes by old version. It then
 * calls onCreate again so that tables missing from an older file get created. The constructor
 * opens a writable database at once, so creation and upgrade happen while the helper is being
 * built. DAOs are fetched lazily and cached, one field per table.
 */
package com.branetix.extramessage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.db.table.AlipayNonCompeleteTable;
import com.branetix.extramessage.db.table.GameStateTable;
import com.branetix.extramessage.db.table.QQpayNonCompeleteTable;
import com.branetix.extramessage.db.table.TradeTable;
import com.branetix.extramessage.db.table.WepayNonCompeleteTable;
import com.branetix.extramessage.util.Logger;

import java.sql.SQLException;

/**
 * <p>数据库配置类</p>
 */
public class DatabaseOpenHelper extends OrmLiteSqliteOpenHelper {

  /**数据库名称*/
  public final static String DATABASE_NAME = "extramessage.sqlite";
  /**数据库路径*/
  public final static String DATABASE_PATH =
    EXmsgApp.getAppContext().getDatabasePath(DATABASE_NAME).getPath();
  /**数据库版本*/
  private final static int DATABASE_VERSION = 3;
  /**assets源数据路径*/
  public final static String DB_ASSET_PATH = "databases/" + DATABASE_NAME;
  /**
   * Trade and game state rows use Integer keys. The three paid-but-not-credited tables use String
   * keys, which is why deleteById in DatabaseController takes order numbers.
   */
  private Dao<TradeTable, Integer> tradeDao;
  private Dao<WepayNonCompeleteTable, String> wepayNonCompeleteDao;
  private Dao<QQpayNonCompeleteTable, String> qqpayNonCompeleteDao;
  private Dao<AlipayNonCompeleteTable, String> alipayNonCompeleteDao;
  private Dao<GameStateTable, Integer> gameStateDao;

  /**
   * 构造方法
   *
   * @param context 上下文
   */
  public DatabaseOpenHelper(Context context) {
    this(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  private DatabaseOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
    super(context, databaseName, factory, databaseVersion);
    // Opening here makes SQLite call onCreate or onUpgrade synchronously during construction, not
    // on the first query.
    getWritableDatabase();
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
    try {
      // createTableIfNotExists is what lets onUpgrade call this method again without failing on
      // tables that already exist.
      TableUtils.createTableIfNotExists(connectionSource, TradeTable.class);
      TableUtils.createTableIfNotExists(connectionSource, WepayNonCompeleteTable.class);
      TableUtils.createTableIfNotExists(connectionSource, QQpayNonCompeleteTable.class);
      TableUtils.createTableIfNotExists(connectionSource, AlipayNonCompeleteTable.class);
      TableUtils.createTableIfNotExists(connectionSource, GameStateTable.class);
    } catch (SQLException e) {
      e.printStackTrace();
      Logger.getInstance().error(e);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
                        int oldVersion, int newVersion) {
    try {
      // The trade column is altered first, then the version is set, then onCreate adds any tables
      // that are still missing. Any exception is logged and swallowed.
      updateVersion(connectionSource, oldVersion);
      sqLiteDatabase.setVersion(newVersion);
      onCreate(sqLiteDatabase, connectionSource);
    } catch (Exception e) {
      e.printStackTrace();
      Logger.getInstance().error(e);
    }
  }

  private void updateVersion(ConnectionSource connectionSource, int oldVersion) {
    // Upgrading from version 2 runs the ALTER, while upgrading from 3 does nothing. If the ALTER
    // fails, for example because the column already exists, it is caught so onUpgrade still goes
    // on to onCreate.
    if (oldVersion < 3) { //交易表新增gift_code列
      try {
        getTradeDao().executeRawNoArgs("alter table trade add gift_code string");
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 获取交易记录表
   */
  public Dao<TradeTable, Integer> getTradeDao() throws SQLException {
    // getDao is called once per table and then cached. It throws SQLException to the caller if
    // ORMLite cannot build the DAO.
    if (tradeDao == null) {
      tradeDao = getDao(TradeTable.class);
    }
    return tradeDao;
  }

  /**
   * 获取微信充值先付款但未充值成功表
   */
  public Dao<WepayNonCompeleteTable, String> getWepayNonCompeleteDao() throws SQLException {
    if (wepayNonCompeleteDao == null) {
      wepayNonCompeleteDao = getDao(WepayNonCompeleteTable.class);
    }
    return wepayNonCompeleteDao;
  }

  /**
   * 获取QQ充值先付款但未充值成功表
   */
  public Dao<QQpayNonCompeleteTable, String> getQQpayNonCompeleteDao() throws SQLException {
    if (qqpayNonCompeleteDao == null) {
      qqpayNonCompeleteDao = getDao(QQpayNonCompeleteTable.class);
    }
    return qqpayNonCompeleteDao;
  }

  /**
   * 获取支付宝充值先付款但未充值成功表
   */
  public Dao<AlipayNonCompeleteTable, String> getAlipayNonCompeleteDao() throws SQLException {
    if (alipayNonCompeleteDao == null) {
      alipayNonCompeleteDao = getDao(AlipayNonCompeleteTable.class);
    }
    return alipayNonCompeleteDao;
  }

  /**
   * 获取游戏状态表
   */
  public Dao<GameStateTable, Integer> getGameStateDao() throws SQLException {
    if (gameStateDao == null) {
      gameStateDao = getDao(GameStateTable.class);
    }
    return gameStateDao;
  }
}
