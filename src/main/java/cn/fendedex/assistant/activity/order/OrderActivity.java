/*
 * Lists the user's orders with pull-to-refresh paging and actions on each order. loadData first
 * shows the cached first page for the current uid, then schedules LoadOrdersTask. Every HTTP
 * result comes back to this activity as the TaskListener and is told apart by request code: 0 is
 * the order list, 2 is game account info, and 3 confirms receipt, while a code 1 result opens a
 * detail screen chosen by product type. Each result first closes the loading dialog and ends the
 * refresh. Row buttons, depending on order status, open payment, chat or arbitration, or a
 * game-account dialog whose buttons call back into confirmProduct or the stored launch intent.
 */
package cn.fendedex.assistant.activity.order;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.DcDetailActivity;
import cn.fendedex.assistant.activity.buy.PayActivity;
import cn.fendedex.assistant.activity.buy.ProductBuyActivity;
import cn.fendedex.assistant.activity.buy.ScBuyActivity;
import cn.fendedex.assistant.activity.order.adapter.OrderListAdapter;
import cn.fendedex.assistant.activity.profile.BaseProfileActivity;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.order.GameAccountModel;
import cn.fendedex.assistant.http.vo.model.order.GeneralModel;
import cn.fendedex.assistant.http.vo.model.order.GetOrderListModel;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.param.order.GetOrderListRequestParam;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.PushDataHandler;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class OrderActivity extends BaseProfileActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener, OrderListAdapter.OrderActionListener, TaskListener, OrderDialogOwner
{
  private ImageButton backButton;
  private View emptyView;
  private LayoutInflater inflater;
  /**
   * These codes match the literals passed to enqueue and switched on in onSuccess and onError.
   * Those places use the numbers directly, so both must stay in step.
   */
  public final int requestOrderList = 0;
  public final int requestOrderDetail = 1;
  public final int requestGameAccount = 2;
  public final int requestFailed = 3;
  private ListView listView;
  LoadingDialog loadingDialog;
  /**
   * The list the adapter was built with. It is cleared and refilled in place rather than replaced.
   */
  List<OrderModel> orders;
  OrderListAdapter orderAdapter;
  CachedHttpService httpManager;
  PullToRefreshListView pullRefreshListView;
  /**
   * Set by the game-account dialog when the game's package is found, and handed out through
   * getLaunchIntent. It is null until then.
   */
  Intent launchIntent = null;
  /**
   * Next page to request, starting at 1. onSuccess raises it after each list page, and resetPageNo
   * sets it back.
   */
  int pageNo = 1;
  int pageSize = 20;
  /**
   * Row whose game-account dialog is open. confirmProduct and the status check in onSuccess read
   * the order at this index.
   */
  int clickedPosition;
  private BroadcastReceiver userCenterTipsReceiver;

  public OrderActivity()
  {
    this.userCenterTipsReceiver = new UserCenterTipsReceiver(this);
  }

  /**
   * After this, the next list response is treated as page 1, so it replaces the list and rewrites
   * the cache instead of appending.
   */
  static void resetPageNo(OrderActivity activity)
  {
    activity.pageNo = 1;
  }

  @Override
  protected final int getLayoutId()
  {
    return R.layout.activity_myorder_main;
  }

  @Override
  protected final void initViews()
  {
    this.inflater = LayoutInflater.from(this);
    this.backButton = ((ImageButton)findViewById(R.id.activity_back_btn));
    this.backButton.setOnClickListener(this);
    this.loadingDialog = new LoadingDialog(this);
    this.httpManager = new CachedHttpService(this);
    this.orders = new ArrayList<OrderModel>();
    this.orderAdapter = new OrderListAdapter(this, this.orders);
    this.orderAdapter.setListener(this);
    setTitleText("");
    this.pullRefreshListView = ((PullToRefreshListView)findViewById(R.id.pull_refresh_list));
    this.pullRefreshListView.setScrollingWhileRefreshingEnabled(true);
    // Starts with pull-down only. onSuccess switches to BOTH once a full page arrives.
    this.pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    this.pullRefreshListView.setOnRefreshListener(new OrderRefreshListener(this));
    this.pullRefreshListView.setOnScrollListener(new OrderScrollListener(this));
    this.pullRefreshListView.setOnItemClickListener(this);
    this.listView = ((ListView)this.pullRefreshListView.getRefreshableView());
    this.listView.setAdapter(this.orderAdapter);
    // Inflated without a parent and hidden. onSuccess and onError attach it as the list's empty
    // view when there are no orders.
    this.emptyView = this.inflater.inflate(R.layout.include_no_data, null);
    ((TextView)this.emptyView.findViewById(R.id.text_view)).setText("");
    this.emptyView.setVisibility(8);
  }

  @Override
  protected final void initData()
  {
    PushDataHandler.orderPushed = false;
    IntentFilter filter = new IntentFilter();
    filter.addAction("cn.fendedex.assistant.user_center_tips");
    // Paired with unregisterReceiver in onDestroy.
    registerReceiver(this.userCenterTipsReceiver, filter);
  }

  @Override
  protected final void loadData()
  {
    // show the cached first page right away, then refresh from the server
    GetOrderListModel cachedModel = (GetOrderListModel)FendedexApplication.mCache.get("getOrderList" + AppPrefs.getMemberInfo().getUid());
    // The key is "getOrderList" followed by the uid, for example getOrderList42 for uid 42. This
    // is the same key onSuccess writes for page 1.
    if (cachedModel != null)
    {
      List<OrderModel> orderList = cachedModel.getOrder_list();
      if (orderList != null)
      {
        this.orders.clear();
        this.orders.addAll(orderList);
        this.orderAdapter.notifyDataSetChanged();
      }
    }
    // Runs LoadOrdersTask once, 500 ms later, on the Timer's own background thread rather than the
    // UI thread.
    new Timer().schedule(new LoadOrdersTask(this), 500L);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.activity_back_btn:
      closeWithAnimation();
      break;
    default:
      break;
    }
  }

  /**
   * Subtracts one from the list position, so position 1 opens orders[0], and starts the detail
   * screen with that order's order_id.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // the list's header takes position 0
    String orderId = this.orders.get(position - 1).getOrder_id();
    Intent intent = new Intent(this, OrderDetailActivity.class);
    intent.putExtra("order_id", orderId);
    startActivity(intent);
    overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
  }

  /**
   * Status 6 opens the order chat with enable_chat set to false. Any other status opens the
   * arbitration request screen.
   */
  @Override
  public final void onArbitrationClick(int position)
  {
    Intent intent;
    if (this.orders.get(position).getOrder_status() == 6)
    {
      intent = new Intent(this, OrderChatActivity.class);
      intent.putExtra("order_id", this.orders.get(position).getOrder_id());
      intent.putExtra("order_goods_name", this.orders.get(position).getProduct_name());
      intent.putExtra("enable_chat", false);
      startActivity(intent);
      overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
      return;
    }
    intent = new Intent(this, OrderApplyArbitrateActivity.class);
    intent.putExtra("order_id", this.orders.get(position).getOrder_id());
    startActivity(intent);
    overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
  }

  /**
   * Chooses the action by order status. Status 0 opens payment and status 2 opens the order chat
   * without an enable_chat extra. Any other status fetches the game account info as request 2 and
   * stores the row in clickedPosition for the dialog.
   */
  @Override
  public final void onHandlerClick(int position)
  {
    int orderStatus = this.orders.get(position).getOrder_status();
    if (orderStatus == 0)
    {
      OrderModel orderModel = this.orders.get(position);
      if (orderModel != null)
      {
        Intent intent = new Intent();
        intent.setClass(this, PayActivity.class);
        intent.putExtra("order_id", orderModel.getOrder_id());
        startActivity(intent);
      }
      return;
    }
    if (orderStatus == 2)
    {
      Intent intent = new Intent(this, OrderChatActivity.class);
      intent.putExtra("order_id", this.orders.get(position).getOrder_id());
      intent.putExtra("order_goods_name", this.orders.get(position).getProduct_name());
      startActivity(intent);
      overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
      return;
    }
    // Whichever of onSuccess, onError or onCancelled arrives for this request closes the dialog
    // shown here.
    this.loadingDialog.show();
    this.clickedPosition = position;
    OrderInfoRequestParam requestParam = new OrderInfoRequestParam();
    requestParam.setUid(AppPrefs.getMemberInfo().getUid());
    requestParam.setOrder_id(this.orders.get(position).getOrder_id());
    this.httpManager.enqueue(2, "order.get_game_account_info", requestParam, GameAccountModel.class);
  }

  // confirming receipt in the account dialog: request 3, whose answer only shows a toast
  @Override
  public final void confirmProduct()
  {
    this.loadingDialog.show();
    OrderInfoRequestParam requestParam = new OrderInfoRequestParam();
    requestParam.setUid(AppPrefs.getMemberInfo().getUid());
    // Reads the order at clickedPosition, which was set by the onHandlerClick that opened the
    // account dialog.
    requestParam.setOrder_id(this.orders.get(this.clickedPosition).getOrder_id());
    this.httpManager.enqueue(3, "order.confirm_product", requestParam, GeneralModel.class);
  }

  @Override
  public final Intent getLaunchIntent()
  {
    return this.launchIntent;
  }

  @Override
  public final void onCancelled(int requestCode)
  {
    // For any request code, cancelling only closes the dialog and ends the refresh animation.
    this.loadingDialog.cancel();
    this.pullRefreshListView.onRefreshComplete();
  }

  @Override
  public final void onSuccess(int requestCode, Object result)
    throws Exception
  {
    // Done for every code before branching, so the shared dialog and refresh state are cleared
    // whatever the request was.
    this.loadingDialog.cancel();
    this.pullRefreshListView.onRefreshComplete();
    switch (requestCode)
    {
    case 0:
    {
      GetOrderListModel orderListModel = (GetOrderListModel)result;
      if (orderListModel != null)
      {
        List<OrderModel> orderList = orderListModel.getOrder_list();
        if (orderList != null)
        {
          // Only page 1 replaces the list and is written to the cache, so the cached entry holds a
          // first page.
          if (this.pageNo == 1)
          {
            this.orders.clear();
            FendedexApplication.mCache.put("getOrderList" + AppPrefs.getMemberInfo().getUid(), orderListModel);
          }
          this.orders.addAll(orderList);
          // pageNo moves up once per received page, so after pages 1 and 2 it is 3. With pageSize
          // 20, a page of 20 rows enables pull-up (BOTH), while a page of 7 leaves pull-down only.
          this.pageNo += 1;
          // a short page means there is nothing more to load
          if (orderList.size() < this.pageSize)
            this.pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
          else
            this.pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
          // The empty view stays attached only while no orders are loaded. Passing null detaches
          // it.
          if (this.orders.size() > 0)
          {
            this.emptyView.setVisibility(8);
            this.pullRefreshListView.setEmptyView((View)null);
          }
          else
          {
            this.emptyView.setVisibility(0);
            this.pullRefreshListView.setEmptyView(this.emptyView);
          }
          this.orderAdapter.notifyDataSetChanged();
          // pageNo is above 2 only after a second page has arrived, so appended pages nudge the
          // list 100 px over 2000 ms while the first page does not scroll.
          if (this.pageNo > 2)
            this.listView.smoothScrollBy(100, 2000);
        }
        else if (this.orders.size() == 0)
        {
          this.emptyView.setVisibility(0);
          this.pullRefreshListView.setEmptyView(this.emptyView);
        }
        this.orderAdapter.notifyDataSetChanged();
      }
      break;
    }
    case 1:
    {
      OrderModel orderModel = (OrderModel)result;
      if (orderModel != null)
      {
        // product_type_id is compared as a string. "5" or "6" opens DcDetailActivity, "4" opens
        // ScBuyActivity and "3" opens ProductBuyActivity. Any other value does nothing.
        String productTypeId = orderModel.getProduct_type_id();
        if (("6".equals(productTypeId)) || ("5".equals(productTypeId)))
        {
          Intent intent = new Intent(this, DcDetailActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("order_id", orderModel.getOrder_id());
          intent.putExtras(bundle);
          startActivity(intent);
          overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
          return;
        }
        if ("4".equals(productTypeId))
        {
          Intent intent = new Intent(this, ScBuyActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("order_id", orderModel.getOrder_id());
          intent.putExtras(bundle);
          startActivity(intent);
          overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
          return;
        }
        if ("3".equals(productTypeId))
        {
          Intent intent = new Intent(this, ProductBuyActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("order_id", orderModel.getOrder_id());
          intent.putExtras(bundle);
          startActivity(intent);
          overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
        }
      }
      break;
    }
    case 2:
    {
      GameAccountModel accountModel = (GameAccountModel)result;
      if (accountModel != null)
      {
        Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_check_product_info, null);
        ((TextView)dialogView.findViewById(R.id.game_account_info_view)).setText(accountModel.getGame_account_info());
        // Not cancelable, so the back key and outside taps leave the dialog open and only its
        // buttons act.
        dialog.setCancelable(false);
        dialog.setContentView(dialogView);
        dialog.show();
        Window window = dialog.getWindow();
        ((ImageButton)window.findViewById(R.id.cancel_button)).setOnClickListener(new DismissDialogListener(this, dialog));
        Button confirmButton = (Button)window.findViewById(R.id.positiveButton);
        confirmButton.setOnClickListener(new ConfirmProductListener(this, dialog));
        // For status 6 orders the confirm button is removed, leaving close and launch.
        if (this.orders.get(this.clickedPosition).getOrder_status() == 6)
          confirmButton.setVisibility(8);
        Button launchButton = (Button)window.findViewById(R.id.launcherButton);
        // the launch button is hidden when the game's package is not installed
        try
        {
          // getPackageInfo throws for a package that is not installed, so the lines after it run
          // only for installed games.
          String packageCode = accountModel.getPackage_code();
          PackageInfo packageInfo = getPackageManager().getPackageInfo(packageCode, 0);
          PackageManager packageManager = getPackageManager();
          this.launchIntent = packageManager.getLaunchIntentForPackage(packageCode);
          packageInfo.applicationInfo.loadIcon(packageManager);
          packageInfo.applicationInfo.loadLabel(packageManager);
          launchButton.setOnClickListener(new LaunchIntentListener(this));
        }
        catch (PackageManager.NameNotFoundException e)
        {
          launchButton.setVisibility(8);
        }
      }
      break;
    }
    case 3:
      AppHelper.showToast("");
      break;
    default:
      break;
    }
  }

  /**
   * For the list request, the current rows stay as they are and the empty view appears only if
   * nothing is loaded. Codes 1 to 3 show a toast.
   */
  @Override
  public final void onError(int requestCode, Exception exception)
  {
    this.loadingDialog.cancel();
    this.pullRefreshListView.onRefreshComplete();
    switch (requestCode)
    {
    case 0:
      if (this.orders.size() == 0)
      {
        this.emptyView.setVisibility(0);
        this.pullRefreshListView.setEmptyView(this.emptyView);
      }
      break;
    case 1:
      AppHelper.showToast("");
      break;
    case 2:
      AppHelper.showToast("");
      break;
    case 3:
      AppHelper.showToast("");
      break;
    default:
      break;
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Undoes the registerReceiver call made in initData.
    if (this.userCenterTipsReceiver != null)
      unregisterReceiver(this.userCenterTipsReceiver);
  }

  /**
   * Requests page pageNo with pageSize rows as request 0, handled by case 0 of onSuccess. start_no
   * carries the page number rather than a row offset, so the third page sends 3.
   */
  static void fetchOrderList(OrderActivity activity)
  {
    GetOrderListRequestParam requestParam = new GetOrderListRequestParam();
    requestParam.setUid(AppPrefs.getMemberInfo().getUid());
    requestParam.setStart_no(activity.pageNo);
    requestParam.setPage_size(activity.pageSize);
    activity.httpManager.enqueue(0, "order.get_order_list", requestParam, GetOrderListModel.class);
  }
}
