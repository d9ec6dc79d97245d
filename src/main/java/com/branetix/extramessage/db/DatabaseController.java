/*
 * Gives the app one shared entry point over the DAOs of DatabaseOpenHelper. These cover the trade
 * table, the three paid-but-not-credited order tables (WeChat, QQ and Alipay) and the game state
 * table. Query methods catch SQLException and return null, while write and delete methods return a
 * success flag. Game states are seeded once through resetState, which is guarded by the
 * "reset_state" preference. cleanTables wipes the trade and state tables and then forces a fresh
 * seed. Saving a trade also checks its auth string with ChapterAuthUtils and may update the
 * in-memory state in GameManager.
 */
package com.branetix.extramessage.db;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.db.table.AlipayNonCompeleteTable;
import com.branetix.extramessage.db.table.GameStateTable;
import com.branetix.extramessage.db.table.QQpayNonCompeleteTable;
import com.branetix.extramessage.db.table.TradeTable;
import com.branetix.extramessage.db.table.WepayNonCompeleteTable;
import com.branetix.extramessage.define.GameFields;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.define.DefineMapper;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.util.FileUtil;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.ToolUtil;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据帮助类
 */
public class DatabaseController {

  //单例
  private static DatabaseController INSTANCE;
  /**
   * Built in the constructor. The helper opens a writable database as soon as it is created, so
   * the first getInstance call runs any table creation or upgrade on the caller's thread.
   */
  private DatabaseOpenHelper databaseOpenHelper;

  /**
   * 构造方法
   */
  protected DatabaseController() {
    databaseOpenHelper = new DatabaseOpenHelper(EXmsgApp.getAppContext());
  }

  /**
   * Only forces the singleton to be built, so the database is opened up front instead of on first
   * query.
   */
  public static void init() {
    getInstance();
  }

  /**
   * 获取实例
   *
   * @return DatabaseController
   */
  public static DatabaseController getInstance() {
    // The outer check skips the lock once the instance exists. The inner check stops two threads
    // that both passed the outer check from each building a controller.
    if (INSTANCE == null) {
      synchronized (DatabaseController.class) {
        if (INSTANCE == null) {
          INSTANCE = new DatabaseController();
        }
      }
    }
    return INSTANCE;
  }

  /**
   * INSTANCE is not cleared here, so later getInstance calls return this same controller and its
   * helper.
   */
  public void close() {
    databaseOpenHelper.close();
  }

  public void copyDB2SDCard() {
  }

  /**
   * 重置游戏状态表，force为true时强制重置
   */
  public void resetState(boolean force) {
    // Without force this runs at most once per install. The flag is written before the saves, so a
    // failed save is not retried on a later non-forced call.
    if (!PreferenceHelper.getBoolean("reset_state", false) || force) {
      PreferenceHelper.putBoolean("reset_state", true);
      // Story "1" starts in state 16 and is the only story marked current. getCurrentStoryid finds
      // the current story by looking for a row with that flag. Stories 1.1, 2, 2.1, 3 and 4 start
      // in state 19, and story 5 starts in state 21.
      saveGameState("1", 16, true);
      saveGameState("1.1", 19, false);
      saveGameState("2", 19, false);
      saveGameState("2.1", 19, false);
      saveGameState("3", 19, false);
      saveGameState("4", 19, false);
      saveGameState("5", 21, false);
    }
  }

  //========================表查询方法

  /**
   * 查询微信充值先付款但未充值成功的所有订单
   */
  public List<WepayNonCompeleteTable> queryRemainWePayCompeleteTrade() {
    // An empty table gives an empty list, while an SQLException gives null. Callers must handle
    // both.
    List<WepayNonCompeleteTable> queryList = null;
    try {
      queryList = databaseOpenHelper.getWepayNonCompeleteDao().queryForAll();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return queryList;
  }

  /**
   * 查询QQ充值先付款但未充值成功的所有订单
   */
  public List<QQpayNonCompeleteTable> queryRemainQQPayCompeleteTrade() {
    List<QQpayNonCompeleteTable> queryList = null;
    try {
      queryList = databaseOpenHelper.getQQpayNonCompeleteDao().queryForAll();
      // A null result is only logged and is still returned as null.
      if (queryList == null) {
        Logger.d("queryRemainQQPayCompeleteTrade: qq表为null 空");
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return queryList;
  }

  /**
   * 查询支付宝充值先付款但未充值成功的所有订单
   */
  public List<AlipayNonCompeleteTable> queryRemainAliPayCompeleteTrade() {
    List<AlipayNonCompeleteTable> queryList = null;
    try {
      queryList = databaseOpenHelper.getAlipayNonCompeleteDao().queryForAll();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return queryList;
  }

  /**
   * 查询交易表
   */
  public List<TradeTable> queryTradeInfo(String productId) {
    List<TradeTable> queryList = null;
    try {
      // Filters on the column "productId", so that string must match the column name in
      // TradeTable. All matching rows come back in no fixed order.
      QueryBuilder<TradeTable, Integer> builder = databaseOpenHelper.getTradeDao().queryBuilder();
      builder.where().eq("productId", productId);
      PreparedQuery<TradeTable> prepare = builder.prepare();
      queryList = databaseOpenHelper.getTradeDao().query(prepare);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return queryList;
  }

  /**
   * 查询交易表
   */
  public List<TradeTable> queryTradeInfoByStoryid(String storyid) {
    List<TradeTable> queryList = null;
    try {
      QueryBuilder<TradeTable, Integer> builder = databaseOpenHelper.getTradeDao().queryBuilder();
      builder.where().eq("story_id", storyid);
      // Oldest trade first, so the last element is the newest record for the story.
      builder.orderBy("create_time", true);  //按创建时间升序
      PreparedQuery<TradeTable> prepare = builder.prepare();
      queryList = databaseOpenHelper.getTradeDao().query(prepare);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return queryList;
  }

  /**
   * 清空交易表和游戏状态表，然后强制重置游戏状态
   */
  public void cleanTables() {
    try {
      // Trades are deleted before states, and the forced reset runs last. If either delete throws,
      // the rest is skipped and the tables are not reseeded.
      databaseOpenHelper.getTradeDao().delete(queryTradeInfoList());
      databaseOpenHelper.getGameStateDao().delete(queryGameStateList());
      resetState(true);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * 查询交易表
   */
  public List<TradeTable> queryTradeInfoList() {
    List<TradeTable> queryList = null;
    try {
      queryList = databaseOpenHelper.getTradeDao().queryForAll();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return queryList;
  }

  /**
   * Returns null on SQLException, the same as the other full-table queries.
   */
  public List<GameStateTable> queryGameStateList() {
    List<GameStateTable> queryList = null;
    try {
      queryList = databaseOpenHelper.getGameStateDao().queryForAll();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return queryList;
  }

  //==========================表插入方法

  /**
   * 添加或者更新支付宝充值先付款但未充值成功的信息
   */
  public boolean addOrUpdateAlipayNonCompelete(AlipayNonCompeleteTable table) {
    boolean insertOrUpdateSuccess = false;
    // An invalid row returns false without touching the database. createOrUpdate inserts the row
    // or replaces the one with the same id, which is the order number for these String-keyed
    // tables.
    if (table.checkValided()) {
      try {
        databaseOpenHelper.getAlipayNonCompeleteDao().createOrUpdate(table);
        insertOrUpdateSuccess = true;
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    return insertOrUpdateSuccess;
  }

  /**
   * 添加或者更新QQ充值先付款但未充值成功的信息
   */
  public boolean addOrUpdateQQpayNonCompelete(QQpayNonCompeleteTable table) {
    boolean insertOrUpdateSuccess = false;
    if (table.checkValided()) {
      try {
        databaseOpenHelper.getQQpayNonCompeleteDao().createOrUpdate(table);
        insertOrUpdateSuccess = true;
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    return insertOrUpdateSuccess;
  }

  /**
   * 添加或者更新微信充值先付款但未充值成功的信息
   */
  public boolean addOrUpdateWepayNonCompelete(WepayNonCompeleteTable table) {
    boolean insertOrUpdateSuccess = false;
    if (table.checkValided()) {
      try {
        databaseOpenHelper.getWepayNonCompeleteDao().createOrUpdate(table);
        insertOrUpdateSuccess = true;
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    return insertOrUpdateSuccess;
  }

  /**
   * 添加或者更新交易记录
   *
   * @param table 交易记录表
   * @return 是否添加或者更新成功
   */
  public boolean addOrUpdateTradeInfo(final TradeTable table) {
    boolean insertOrUpdateSuccess = false;
    if (table.checkValided()) {
      try {
        // The auth check runs only after the write succeeds. If the write throws, no game state
        // changes. On a match, the mapped story is set to 20. Unlike authGameByStoryid, this needs
        // no prior state 19 and does not call saveStates.
        databaseOpenHelper.getTradeDao().createOrUpdate(table);
        //数据库操作成功之后，进行验证，验证成功则更新对应的游戏状态
        if (ChapterAuthUtils.checkAuth(table.getAuth())) {
          GameManager.INSTANCE.setState(DefineMapper.toStoryid(table.getProductId()), 20);
        }
        // The flag reports the database write only, so it is true even when the auth check fails.
        insertOrUpdateSuccess = true;
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    return insertOrUpdateSuccess;
  }

  /**
   * 添加或者更新游戏状态表
   *
   * @param storyid   第几话
   * @param state     游戏状态
   * @param iscurrent 是否为当前进行的游戏
   * @return 是否添加或者更新成功
   */
  public boolean saveGameState(String storyid, int state, boolean iscurrent) {
    boolean insertOrUpdateSuccess = false;
    try {
      // A fresh row is built on every call. valided() gates the write, and a row that fails it
      // returns false without touching the database.
      GameStateTable table = new GameStateTable();
      table.setStoryid(storyid);
      table.setState(state);
      table.setCurrent(iscurrent);
      if (table.valided()) {
        databaseOpenHelper.getGameStateDao().createOrUpdate(table);
        Logger.getInstance().info("saveState",
            "保存成功  >>>  " + storyid + "   state  =  " + GameFields.StateNames.getStateName(state) + "  iscurrent  =  " + iscurrent);
        insertOrUpdateSuccess = true;
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return insertOrUpdateSuccess;
  }

  /**
   * 添加或者更新游戏状态表
   *
   * @param table 游戏状态表
   * @return 是否添加或者更新成功
   */
  public boolean saveGameState(GameStateTable table) {
    boolean insertOrUpdateSuccess = false;
    try {
      // A null table returns false instead of throwing.
      if (table != null && table.valided()) {
        databaseOpenHelper.getGameStateDao().createOrUpdate(table);
        Logger.getInstance().info("saveState",
            "保存成功  >>>  " + table.getStoryid() + "   state  =  " + GameFields.StateNames.getStateName(table.getState()) + "  iscurrent  =  "
                + table.isCurrent());
        insertOrUpdateSuccess = true;
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return insertOrUpdateSuccess;
  }

  /**
   * 查询当前正在进行的游戏的storyid
   * 默认为第1话
   */
  public String getCurrentStoryid() {
    // Stays "1" when the table is empty, when no row is flagged current, or when any exception is
    // thrown. If several rows are flagged, the first one returned wins.
    String currentStoryid = "1";
    try {
      List<GameStateTable> listFromDB = databaseOpenHelper.getGameStateDao().queryForAll();
      if (!ToolUtil.isListEmpty(listFromDB)) {
        for (GameStateTable table : listFromDB) {
          if (table.isCurrent()) {
            currentStoryid = table.getStoryid();
            break;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return currentStoryid;
  }

  /**
   * 删除微信充值先付款但未充值成功的信息
   *
   * @param orderNumber 订单号
   */
  public boolean deleteWepayNonCompelete(String orderNumber) {
    boolean delSuccess = false;
    try {
      // Deletes by order number as the primary key. A count of 0 means no such row; this is logged
      // as a failure and returns false.
      int count = databaseOpenHelper.getWepayNonCompeleteDao().deleteById(orderNumber);
      if (count > 0) {
        Logger.getInstance().info("trade", "未完成订单删除成功  >>>  订单号：" + orderNumber);
      } else {
        Logger.getInstance().info("trade", "未完成订单删除失败  >>>  订单号：" + orderNumber);
      }
      if (count > 0) {
        delSuccess = true;
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return delSuccess;
  }

  /**
   * 删除QQ充值先付款但未充值成功的信息
   *
   * @param orderNumber 订单号
   */
  public boolean deleteQQpayNonCompelete(String orderNumber) {
    boolean delSuccess = false;
    try {
      int count = databaseOpenHelper.getQQpayNonCompeleteDao().deleteById(orderNumber);
      if (count > 0) {
        Logger.getInstance().info("trade", "未完成订单删除成功  >>>  订单号：" + orderNumber);
      } else {
        Logger.getInstance().info("trade", "未完成订单删除失败  >>>  订单号：" + orderNumber);
      }
      if (count > 0) {
        delSuccess = true;
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return delSuccess;
  }

  /**
   * 删除支付宝充值先付款但未充值成功的信息
   *
   * @param orderNumber 订单号
   */
  public boolean deleteAlipayNonCompelete(String orderNumber) {
    boolean delSuccess = false;
    try {
      int count = databaseOpenHelper.getAlipayNonCompeleteDao().deleteById(orderNumber);
      if (count > 0) {
        Logger.getInstance().info("trade", "未完成订单删除成功  >>>  订单号：" + orderNumber);
      } else {
        Logger.getInstance().info("trade", "未完成订单删除失败  >>>  订单号：" + orderNumber);
      }
      if (count > 0) {
        delSuccess = true;
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return delSuccess;
  }

  /**
   * 删除交易记录
   *
   * @param table 交易记录表
   * @return 是否删除成功
   */
  public boolean deleteTradeInfo(TradeTable table) {
    boolean delSuccess = false;
    try {
      // Deletes by the id of the given row, so a table whose id is not in the database gives a
      // count of 0 and returns false.
      int count = databaseOpenHelper.getTradeDao().delete(table);
      if (count > 0) {
        delSuccess = true;
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return delSuccess;
  }

  /**
   * 将数据库文件复制到存储目录
   */
  static class CopyDatabaseTask implements Runnable {

    final DatabaseController controller;

    CopyDatabaseTask(DatabaseController controller) {
      this.controller = controller;
    }

    @Override
    public void run() {
      Logger.getInstance().debug("debug", "处于debug模式，开始复制数据库文件");
      // The source is the app's database file. The destination is the storage root with the fixed
      // name unknowmessage.sqlite, which differs from DATABASE_NAME.
      FileUtil.copyFile(DatabaseOpenHelper.DATABASE_PATH,
        EXmsgApp.getInstance().getStorageRootPath() + "unknowmessage.sqlite");
      Logger.getInstance().debug("debug",
        "处于debug模式，复制数据库文件完成   >>>  " + EXmsgApp.getInstance().getStorageRootPath() + "unknowmessage.sqlite");
    }
  }
}
