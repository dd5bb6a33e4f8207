/*
 * Shows a paged, pull-to-refresh list of the user's orders and reacts to the buttons on each row.
 * The "liststatus" extra picks the title and the row adapter. The "orderStatus" extra picks the
 * request type; without it the screen requests payment records. Every server request goes through
 * GoodsRequest with the single handler, whose msg.what code picks how the reply is applied. In
 * RETURN mode two tabs switch between the return-order list and the return-progress list; both
 * tabs share the orderForms list and the index page counter.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.ui.ChatActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.enumeration.OrderStatus;
import com.selbeza.reliable.mine.oderform.adapter.OrderFormListAdapter;
import com.selbeza.reliable.mine.oderform.adapter.ReturnOrderFormListAdapter;
import com.selbeza.reliable.mine.oderform.bean.OrderForm;
import com.selbeza.reliable.mine.oderform.utils.OrderJsonUtils;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 */
public class OrderFormListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {


    /**
     * Created in initView only for the non-RETURN statuses it lists; in RETURN mode it stays null,
     * and getListener only touches it when the status is not RETURN.
     */
    private OrderFormListAdapter adapter;// 适配器
    private PullToRefreshListView listView;
    // 订单数据集
    private List<OrderForm> orderForms;

    /**
     * One-based page number sent with each list request. It is reset to 1 for a refresh, a tab
     * switch or a reload after an action, raised on pull-up, and lowered again when a later page
     * comes back empty.
     */
    private int index = 1;
    /**
     * True only after a page of at least 10 rows arrived, meaning more pages may exist;
     * onPullUpToRefresh asks for the next page only while this is set.
     */
    private boolean isLoading = false;

    private LinearLayout no_order;
    private LinearLayout ll_return_order;
    private TextView tv_return, tv_progress;

    /**
     * Active return tab. It starts as tv_return, so tapping that tab first does nothing, and the
     * refresh callbacks read it to choose between the order-list and progress-list requests.
     */
    private int mId = R.id.tv_return;
    /**
     * Rebuilt each time the progress tab is entered and bound to the same orderForms list the
     * other adapters use.
     */
    private CommonAdapter<OrderForm> mProgressAdapter;
    private ReturnOrderFormListAdapter returnAdapter;
    // 正在取消退货的条目位置
    private int progressPosition = -1;

    public int getLayout() {
        return R.layout.activity_common_list;
    }

    /**
     * Holds tv_return at index 0 and tv_progress at index 1; changeTab and change address tabs by
     * these indexes.
     */
    private List<TextView> textViews;
    /**
     * Only change() reads and updates this; it starts at tv_wei_done, so the first change() call
     * for that id does nothing.
     */
    private int mCurrentId = R.id.tv_wei_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initRefreshLabel and getListener, because both use listView,
        // and getListener also needs adapter and the tab views it creates.
        super.onCreate(savedInstanceState);
        // Kept in the application's activity list until onDestroy removes it.
        AppUtils.getApplication().RegisterActivitise.add(this);
        initView();
        CommonUtils.initRefreshLabel(listView);
        getOrderFormList();
        getListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    /**
     * Uses the current index. With the "orderStatus" extra its value is the request type and the
     * page type is empty; without it the title becomes "付款记录" and the request uses an empty type
     * with page type "1".
     */
    private void getOrderFormList() {
        if (getIntent().hasExtra("orderStatus")) {
            getRequestOrderFormList(getIntent().getStringExtra("orderStatus"), "");
        } else {
            tv_title_center_text.setText("付款记录");
            getRequestOrderFormList("", "1");
        }

    }

    /**
     * 获取订单列表
     */
    private void getRequestOrderFormList(String type, String PageType) {
        // Shown here and dismissed at the top of handleMessage when any reply arrives.
        showProgressDialog();
        GoodsRequest.getIntance().getSMOrderList(handler, type, PageType, index);
    }

    /**
     * 设置监听
     */
    private void getListener() {
        listView.setOnRefreshListener(this);
        tv_return.setOnClickListener(this);
        tv_progress.setOnClickListener(this);


        // Row clicks and row-button callbacks are only wired outside RETURN mode; in RETURN mode
        // the return and progress adapters handle their rows themselves.
        OrderStatus orderStatus = (OrderStatus) getIntent().getSerializableExtra("liststatus");
        if (orderStatus != OrderStatus.RETURN) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The list reports positions one higher than orderForms, because the
                    // pull-to-refresh list counts a header row first; position 1 is orderForms
                    // index 0.
                    OrderForm orderForm = orderForms.get(position - 1);
                    Intent intent = new Intent();
                    // Orders with a positive payment tune-up type open the pay-code detail screen;
                    // all others open the ordinary detail screen. Both screens get the ID under
                    // "orderid".
                    if (orderForm.getPaymentTuneUpType() > 0) {
                        intent.setClass(OrderFormListActivity.this, OrderPayCodeDetailsActivity.class);
                    } else {
                        intent.setClass(OrderFormListActivity.this, OrderFormDetailsActivity.class);
                    }
                    intent.putExtra("orderid", orderForm.getOrderID());
                    startActivity(intent);
                }
            });

            // The adapter callbacks pass indexes straight into orderForms, with no header offset.
            adapter.setOnPayOrderFormLister(new OrderFormListAdapter.OnPayOrderFormLister() {
                @Override
                public void onPayOrderForm(int position) {
                    gotoOrderFormDetails(position);
                }
            });

            adapter.setOnCancelOrderFormLister(new OrderFormListAdapter.OnCancelOrderFormLister() {
                @Override
                public void onCancelOrderForm(int position) {
                    cancel(position);
                }
            });

            adapter.setOnReceivedOrderFormLister(new OrderFormListAdapter.OnReceivedOrderFormLister() {
                @Override
                public void onReceivedOrderForm(int position) {
                    // Receipt is confirmed at once, without the confirmation dialog used for
                    // cancelling; the reply arrives as code 186.
                    setReceivedRequest(orderForms.get(position).getOrderID());
                }
            });

            adapter.setOnCuinOrderFormLister(new OrderFormListAdapter.OnCuinOrderFormLister() {
				@Override
				public void onCuiOrderForm(int position) {
					// The reply to this urge request arrives as code 63.
					GoodsRequest.getIntance().cuiDan(handler, orderForms.get(position).getOrderID());
				}
			});

            adapter.setOnTouSuOrderFormLister(new OrderFormListAdapter.OnTouSuOrderFormLister() {
                @Override
                public void onTouSuOrderForm(int position) {
                    // Fetches the contact for a complaint; reply 185 opens the chat screen.
                    getPersonToTalk(orderForms.get(position).getOrderID());
                }
            });
        }


    }

    /**
     * 投诉订单
     */
    private void getPersonToTalk(String orderId) {
        showProgressDialog();
        GoodsRequest.getIntance().getPersonToTalk(handler, orderId);
    }

    /**
     * 删除订单
     *
     * @param position
     */
    private void delete(final int position) {
        // Asks for confirmation first; only the positive button sends the delete for that row's
        // order ID, and the reply arrives as code 187.
        new AlertDialog.Builder(this).setTitle("确定删除订单？")
                .setMessage("删除之后将无法恢复").setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        delete(orderForms.get(position).getOrderID());
                    }
                }).show();
    }

    private void cancel(final int position) {
        // After confirmation the cancel request is keyed by the order code, not the order ID; the
        // reply arrives as code 188.
        new AlertDialog.Builder(this).setTitle("确定取消订单？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        setCancelRequest(orderForms.get(position).getOrderCode());
                    }
                }).show();
    }

    /**
     * 打开订单详情
     *
     * @param position
     */
    private void gotoOrderFormDetails(int position) {
        // The pay button always opens the ordinary detail screen, whatever the order's payment
        // tune-up type.
        Intent intent = new Intent(OrderFormListActivity.this,
                OrderFormDetailsActivity.class);
        intent.putExtra("orderid", orderForms.get(position).getOrderID());
        startActivity(intent);
    }

    /**
     * 确认收货
     */
    private void setReceivedRequest(String id) {
        showProgressDialog();
        GoodsRequest.getIntance().setSMOrderReceived(handler, id);
    }

    /**
     * 删除订单
     */
    private void delete(String id) {
        showProgressDialog();
        GoodsRequest.getIntance().setSMOrderDelete(handler, id);
    }

    /**
     * 取消订单
     */
    private void setCancelRequest(String code) {
        showProgressDialog();
        GoodsRequest.getIntance().setSMOrderCancel(handler, code);
    }

    /**
     * Runs on the main thread and receives the reply to every request sent above. Each message
     * first dismisses the progress dialog and ends any running refresh animation. Every message
     * must carry a non-null obj, because its text is what the cases parse.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            listView.onRefreshComplete();
            String message = msg.obj.toString();
            switch (msg.what) {
                case 187:// 删除订单返回
                    Toast.makeText(OrderFormListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // After delete, receive or cancel succeeds, the current list is fetched again
                    // from page 1.
                    index = 1;
                    getOrderFormList();
                    break;
                // Order-list page reply. RETURN mode and the other modes parse it with different
                // JSON helpers but apply the same paging rules.
                case 184:// 订单数据
                    OrderStatus orderStatus = (OrderStatus) getIntent().getSerializableExtra("liststatus");
                    if (orderStatus == OrderStatus.RETURN) {
                        List<OrderForm> orderForms = OrderJsonUtils.getOrderFormList2(message);
                        if (orderForms != null) {
                            // An empty page-1 reply swaps the list for the no_order placeholder.
                            // An empty later page keeps the list, shows an end toast and turns off
                            // pull-up. In both cases index is lowered: for example, an empty page
                            // 3 sets index to 2, so the counter names the last page that had rows.
                            if (orderForms.size() == 0) {
                                if (index == 1) {
                                    listView.setVisibility(View.GONE);
                                    no_order.setVisibility(View.VISIBLE);
                                } else {
                                    no_order.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    Toast.makeText(OrderFormListActivity.this,
                                            "已经加载到最后", Toast.LENGTH_SHORT).show();
                                    isLoading = false;
                                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                                index--;
                            } else if (orderForms.size() > 0) {
                                // A page-1 reply replaces the shown rows instead of appending to
                                // them.
                                if (index == 1) {// 刷新
                                    OrderFormListActivity.this.orderForms.clear();
                                }
                                // Pages hold at most 10 rows, so a short page is the last one. A
                                // reply of 7 rows turns off pull-up and clears isLoading, while a
                                // reply of 10 rows enables both directions and lets the next
                                // pull-up ask for index + 1.
                                if (orderForms.size() < 10) {
                                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    isLoading = false;
                                } else {
                                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                                    isLoading = true;
                                }
                            }
                        }
                        // The return adapter is attached again here because the progress tab may
                        // have put its own adapter on the list.
                        OrderFormListActivity.this.orderForms.addAll(orderForms);
                        listView.setAdapter(returnAdapter);
                        returnAdapter.notifyDataSetChanged();
                    } else {
                        List<OrderForm> orderForms = NewJsonUtils.parseArray(message, OrderForm.class, "data");
                        if (orderForms != null) {
                            if (orderForms.size() == 0) {
                                if (index == 1) {
                                    listView.setVisibility(View.GONE);
                                    no_order.setVisibility(View.VISIBLE);
                                } else {
                                    no_order.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    Toast.makeText(OrderFormListActivity.this,
                                            "已经加载到最后", Toast.LENGTH_SHORT).show();
                                    isLoading = false;
                                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                                index--;
                            } else if (orderForms.size() > 0) {
                                if (index == 1) {// 刷新
                                    OrderFormListActivity.this.orderForms.clear();
                                }
                                if (orderForms.size() < 10) {
                                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    isLoading = false;
                                } else {
                                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                                    isLoading = true;
                                }
                            }
                        }
                        // A null parse result adds nothing but still refreshes the adapter.
                        if (orderForms != null) {
                            OrderFormListActivity.this.orderForms.addAll(orderForms);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Same page-1 reload as after a delete.
                case 186:// 确认收货返回
                    Toast.makeText(OrderFormListActivity.this, "确认收货成功", Toast.LENGTH_SHORT).show();
                    index = 1;
                    getOrderFormList();
                    break;
                // Same page-1 reload as after a delete.
                case 188:// 取消订单返回
                    Toast.makeText(OrderFormListActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                    index = 1;
                    getOrderFormList();
                    break;
                // Reads result.data.UserName from the reply and opens a chat with that user. A
                // reply that fails to parse only prints the stack trace and leaves the screen
                // unchanged.
                case 185:// 投诉联系人返回
				try {
					JSONObject jsonObject = new JSONObject(message);
					JSONObject result = jsonObject.optJSONObject("result");
					JSONObject data = result.optJSONObject("data");
					String userName = data.optString("UserName");
					Intent intent = new Intent(OrderFormListActivity.this, ChatActivity.class);
					intent.putExtra("userId", userName);
					intent.putExtra("isappbackground", false);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
                    break;
                // IsEND chooses the outcome. When true, a dialog offers to dial the merchant's
                // Tel; ACTION_DIAL only opens the dialer with the number filled in. When false, a
                // message says the urge was sent.
                case 63:// 催单返回
                    boolean isEND = (Boolean) NewJsonUtils.getObjectByName(message, "IsEND");
                    final String tel = (String) NewJsonUtils.getObjectByName(message, "Tel");
                    if (isEND) {
                        final TipDialog dialog = new TipDialog(OrderFormListActivity.this, "联系商家" + tel);
                        dialog.setConfirmText("拨打");
                        dialog.setCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setConfirm(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        ScreenUtils.showMessage("已催单，商家会尽快处理");
                    }
                    break;
                // The row is updated locally rather than reloaded; it gets the same status value 4
                // that the cancelReturn request sent, at the position recorded when its button was
                // tapped.
                case 26:{// 取消退货返回
                	ScreenUtils.showMessage("取消成功");
                	orderForms.get(progressPosition).setStatus(4);
                	mProgressAdapter.notifyDataSetChanged();
                	break;
                }
                // Progress-list page reply. A page-1 reply clears the shared list, and only a
                // non-empty page adds rows. Unlike code 184, this case never changes the pull mode
                // or isLoading, so pull-up keeps whatever state the order list last set.
                case 25:{// 退货进度列表
                	List<OrderForm> list = Json2list.getList(message, OrderForm.class);
                	if (index == 1){
                		orderForms.clear();
                	}
                	if (list != null && list.size() > 0){
                		orderForms.addAll(list);
                		mProgressAdapter.notifyDataSetChanged();
                	}
                	break;
                }
            }
        }
    };

    /**
     * 初始化控件
     */
    private void initView() {
        ll_return_order = (LinearLayout) findViewById(R.id.ll_return_order);
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        textViews = new ArrayList<TextView>();
        textViews.add(tv_return);
        textViews.add(tv_progress);
        ScreenUtils.getTextViewList(tv_return, tv_progress);

        // The same "liststatus" extra also decides, in getListener and in the reply handler, which
        // adapter and parser are used.
        OrderStatus orderStatus = (OrderStatus) getIntent().getSerializableExtra("liststatus");
        if (orderStatus == OrderStatus.RETURN) {
            ll_return_order.setVisibility(View.VISIBLE);
        }
        // The list must exist before the adapters below, because each adapter is given this same
        // instance.
        orderForms = new ArrayList<OrderForm>();
        // Default title. The switch below overrides it for specific statuses, and getOrderFormList
        // overrides it again when the "orderStatus" extra is absent.
        tv_title_center_text.setText("全部订单");
        ll_title_left.setVisibility(View.VISIBLE);

        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        switch (orderStatus) {
            case RETURN:
                tv_title_center_text.setText("售后服务-订单列表");
                returnAdapter = new ReturnOrderFormListAdapter(this, orderForms);
                listView.setAdapter(returnAdapter);
                break;
            case WAIT_PAY:
                tv_title_center_text.setText("待付款");
                adapter = new OrderFormListAdapter(this, orderForms);
                listView.setAdapter(adapter);
                break;
            case WAIT_PJ:
                tv_title_center_text.setText("待评价");
                adapter = new OrderFormListAdapter(this, orderForms);
                listView.setAdapter(adapter);
                break;
            case WAIT_SH:
                tv_title_center_text.setText("待收货");
                adapter = new OrderFormListAdapter(this, orderForms);
                listView.setAdapter(adapter);
                break;
            // ALL keeps the default title set above.
            case ALL:
                adapter = new OrderFormListAdapter(this, orderForms);
                listView.setAdapter(adapter);
                break;

            default:
                break;
        }
        no_order = (LinearLayout) findViewById(R.id.no_order);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_done:
                change(R.id.tv_done, "5", 1);
                break;
            case R.id.tv_progress:
                // Ignored while the progress tab is already active. Entering it resets index, puts
                // a new adapter on the shared list, highlights tab 1 and requests page 1. The old
                // order rows stay visible until reply 25 clears them.
                if (mId != R.id.tv_progress) {
                    index = 1;
                    mProgressAdapter = new CommonAdapter<OrderForm>(this,R.layout.item_progress_order_list) {
						@Override
						public void convert(ViewHolder holder, final OrderForm item) {
							holder.setText(R.id.item_order_form_list_order_id, String.format("退货单号:%s",item.getCode()));
							holder.setText(R.id.item_order_form_list_order_status, StringUtils.getReturnStatus(item.getStatus()));
							holder.setText(R.id.item_order_form_list_time, String.format("时间:%s",item.getTime()));
							holder.setText(R.id.sure_order_form_othername, String.format("%s",item.getGoodsName()));
							holder.setText(R.id.sure_order_form_num, String.format("共%s件",String.valueOf(item.getCount())));
							holder.setOnClick(R.id.ll_cancel_return, new ViewHolder.OnClick() {
								@Override
								public void onClick(View v) {
									// Records the row's index in the shared list so that reply 26
									// can update that row.
									progressPosition = orderForms.indexOf(item);
									GoodsRequest.getIntance().cancelReturn(handler, item.getERP_GoodsReturnId(),4);
								}
							});
						}
					};
					listView.setAdapter(mProgressAdapter);
					mProgressAdapter.setmDatas(orderForms);
					ScreenUtils.changeTab(1, textViews);
					showProgressDialog();
					GoodsRequest.getIntance().getProgressList(handler,index);
					mId = R.id.tv_progress;
				}
                break;
            case R.id.tv_return:
                // Ignored while this tab is active. Otherwise it reloads page 1; reply 184 clears
                // the progress rows and, in RETURN mode, reattaches the return adapter.
                if (mId != R.id.tv_return) {
                    index = 1;
                    ScreenUtils.changeTab(0, textViews);
                    getOrderFormList();
                    mId = R.id.tv_return;
                }
                break;
            case R.id.tv_wei_done:
                change(R.id.tv_wei_done, "2", 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        index = 1;
        if (mId == R.id.tv_return){
        	getOrderFormList();
        }else{
        	GoodsRequest.getIntance().getProgressList(handler,index);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (isLoading) {
            index++;
            if (mId == R.id.tv_return){
            	getOrderFormList();
            }else{
            	GoodsRequest.getIntance().getProgressList(handler,index);
            }
            
        } else {
            listView.onRefreshComplete();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is reloaded or reset here, so returning to the screen keeps the rows already
        // shown and the page counter that matches them.
    }

    /**
     * Highlights segment i and resets all the others, choosing each background by position: the
     * first segment gets left, the last gets right, any other gets middle. With the two entries in
     * textViews, i = 0 gives tv_return the pressed left background and tv_progress the normal
     * right one. Repeat calls with the current id do nothing.
     */
    private void change(int id, String result, int i) {
        if (mCurrentId != id) {
            if (i == 0) {
                textViews.get(i).setBackgroundResource(R.mipmap.bg_left_pressed);
            } else if (i == textViews.size() - 1) {
                textViews.get(i).setBackgroundResource(R.mipmap.bg_right_pressed);
            } else {
                textViews.get(i).setBackgroundResource(R.mipmap.bg_middle_pressed);
            }
            textViews.get(i).setTextColor(getResources().getColor(R.color.white));

            for (int j = 0; j < textViews.size(); j++) {
                if (j != i) {
                    if (j == 0) {
                        textViews.get(j).setBackgroundResource(R.mipmap.bg_left_normal);
                    } else if (j == textViews.size() - 1) {
                        textViews.get(j).setBackgroundResource(R.mipmap.bg_right_normal);
                    } else {
                        textViews.get(j).setBackgroundResource(R.mipmap.bg_middle_normal);
                    }
                    textViews.get(j).setTextColor(getResources().getColor(R.color.title_bg));
                }
            }

            mCurrentId = id;
        }



    }
}
