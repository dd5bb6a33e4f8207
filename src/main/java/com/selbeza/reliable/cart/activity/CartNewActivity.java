/*
 * Shows the signed-in user's shopping cart and lets them check goods, change each item's
 * promotion, delete goods or move them to favourites, and go on to checkout. onResume asks
 * GoodsRequest for the cart and passes the Handler as the callback. The handler switches on
 * msg.what, parses the JSON reply, rebuilds normalGoods and checkedGoods, and redraws the adapter
 * and the totals. The adapter is in one of two modes. In "look" mode, checking an item is sent to
 * the server and the server's isChecked flags drive checkedGoods. In "edit" mode, only local
 * editChecked flags are used, and they pick the goods to delete or move to favourites. The
 * checkout button passes checkedGoods, the cart id, the dates and the totals saved by getOtherInfo
 * to SureOrderFormActivity.
 */
package com.selbeza.reliable.cart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.RegisterActivity1;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.BusinessTime;
import com.selbeza.reliable.cart.adapter.CartNewAdapter;
import com.selbeza.reliable.cart.bean.NormalGoods;
import com.selbeza.reliable.cart.bean.UserCartGoods;
import com.selbeza.reliable.cart.bean.UserCartInfo;
import com.selbeza.reliable.cart.dialog.GuideDialog;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.enumeration.Type;
import com.selbeza.reliable.fruit.activity.FruitDetailActivity;
import com.selbeza.reliable.market.activity.Category2DetailsActivity;
import com.selbeza.reliable.mine.oderform.activity.SureOrderFormActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.BeanUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.PreferenceUtil;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyListView;
import com.selbeza.reliable.view.bottomsheet.BottomSheetLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CartNewActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    //新版购物车
    private MyListView cart_list;
    /**
     * Rows are drawn from normalGoods. Its oper mode ("look" or "edit") decides how check marks
     * and the all-check control behave across this class.
     */
    private CartNewAdapter mAdapter;
    //活动选择弹窗
    private View bottomSheet;
    /**
     * cart_sumtotal and cart_cuttotal are only visible when the cart has a cut value.
     * cart_finaltotal holds the payable subtotal.
     */
    private TextView cart_peisong, cart_sumtotal, cart_cuttotal, cart_finaltotal, tv_business_time;
    private Button cart_list_delete, cart_list_collection;
    private Button cart_balance;
    private RelativeLayout rl_cart_list_balance, rl_cart_list_edit;
    private BottomSheetLayout cart_root;

    private LinearLayout center_page;
    private ImageView center_login;
    private ImageView center_register;
    private LinearLayout cart_all_check;
    private ImageView iv_check;
    /**
     * True only when the cart is non-empty and every row is in checkedGoods. isCheckAll recomputes
     * it, and the all-check paths flip it.
     */
    private boolean isAllChecked;
    private PullToRefreshScrollView psv;
    private UserCartInfo cartInfo;
    private List<NormalGoods> normalGoods;
    /**
     * The goods whose detail page was asked for. It is kept so that reply 31 knows which page to
     * open.
     */
    private NormalGoods haveGooods;
    /**
     * Set on touch-down of the all-check control. The next cart reload in look mode reads it once
     * to warn when not every item could be checked, then clears it.
     */
    private boolean isAllCheckedClick;

    /**
     * currentdate and tomorrowdate come from the cart reply's "today" and "tomorrow" values after
     * BeanUtils.dateDeal. They are only passed on to the order screen.
     */
    private String currentdate;
    private String tomorrowdate;
    private double deliveryPrice;//运费
    private double subTotal;
    private double sumTotal;//总价（无立减）
    /**
     * The goods whose promotion list is on screen. The bottom sheet compares its spec id with each
     * listed promotion to mark the current one.
     */
    private NormalGoods activeNornormal;
    private int activeType;//1:特价 其他:数量
    /**
     * In look mode, this holds the goods the server reports as checked. In edit mode, it holds
     * those with editChecked set. The checkout, delete and favourites actions read from it.
     */
    List<NormalGoods> checkedGoods = new ArrayList<>();
    /**
     * Only ever set to the count of checkedGoods. The local int in reply 95 is a different
     * variable with the same name.
     */
    private String sumnum = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set up before initView, and initView builds mAdapter before initListener.
        // This order matters because initListener registers callbacks on mAdapter, which would be
        // null if that call came first.
        initTitle();
        initView();
        initListener();
    }

    private void initListener() {
        // Long-pressing a row asks for confirmation, then deletes that one cart entry by its CGID.
        // Reply 51 then reloads the cart.
        mAdapter.setmOnLongClick(new CartNewAdapter.OnLongClick() {
            @Override
            public void onLongClick(final NormalGoods item) {
                final TipDialog dialog = new TipDialog(CartNewActivity.this, "确定删除?");
                dialog.setConfirm(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsRequest.getIntance().setCartDelete(handler, item.getCGID());
                        dialog.dismiss();
                    }
                });
                dialog.setCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        mAdapter.setmOnCartOper(new CartNewAdapter.OnCartOper() {
            @Override
            public void onCartOper(View view, final NormalGoods normalGoods) {
                // The application order count works as a busy flag. A value of 3 means a cart
                // operation is in flight, so further taps are ignored until reply 1 or -1 resets
                // it to 0.
                if (AppUtils.getApplication().getOrderCount() != 3) {
                    AppUtils.getApplication().setOrderCount(3);
                    // For an item whose num is "0", the toggled check state is sent. For example,
                    // if isChecked is true, "false" is sent. Any other num is sent with "true".
                    if (normalGoods.getNum().equals("0")) {
                        GoodsRequest.getIntance().operCart(handler, normalGoods.getNum(), normalGoods.getRepertoryID(), String.valueOf(!normalGoods.isChecked()), normalGoods.getSGID());
                    } else {
                        GoodsRequest.getIntance().operCart(handler, normalGoods.getNum(), normalGoods.getRepertoryID(), "true", normalGoods.getSGID());
                    }
                }
            }
        });
        mAdapter.setmOnChangeActive(new CartNewAdapter.OnChangeActive() {
            @Override
            public void onChange(int type, NormalGoods normalGoods) {
                // The goods and type are stored before the request, because the promotion list in
                // reply 53/54 is built against them.
                activeNornormal = normalGoods;
                activeType = type;
                if (type == 1)
                    GoodsRequest.getIntance().getPriceActive(handler, normalGoods.getRepertoryID());
                else
                    GoodsRequest.getIntance().getNumberActive(handler, normalGoods.getRepertoryID());
            }
        });
        mAdapter.setmOnOperClick(new CartNewAdapter.OnOperClick() {
            @Override
            public void onOperClick(final NormalGoods normalGoods, String view) {
                // "updateinfo" refreshes one entry's data on the server, and "delete" removes it.
                // Both are keyed by CGID, and each reply triggers a cart reload.
                if ("updateinfo".equals(view))
                    GoodsRequest.getIntance().updateCartGoodsInfo(handler, normalGoods.getCGID());
                else if ("delete".equals(view)) {
                    GoodsRequest.getIntance().setCartDelete(handler, normalGoods.getCGID());
                }
            }
        });
        mAdapter.setmOnClick(new CartNewAdapter.OnClick() {
            @Override
            public void onClick(NormalGoods normalGoods) {
                haveGooods = normalGoods;
                // The detail page is only opened after reply 31 confirms the goods still exists.
                GoodsRequest.getIntance().isHaveGoods(handler,haveGooods.getGoodsID());
            }
        });
        cart_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checkout needs at least one checked item. cartInfo is only set after a type-2
                // reply has been parsed.
                if (checkedGoods.size() > 0) {
                    Intent intent = new Intent(CartNewActivity.this, SureOrderFormActivity.class);
                    intent.putExtra("checkedgoods", (Serializable) checkedGoods);
                    intent.putExtra("CartID", cartInfo.getCartID());
                    intent.putExtra("curdate", currentdate);
                    intent.putExtra("tomorrowdate", tomorrowdate);
                    intent.putExtra("deliveryPrice", deliveryPrice);
                    intent.putExtra("subTotal", subTotal);
                    intent.putExtra("sumTotal", sumTotal);
                    startActivity(intent);
                } else {
                    ScreenUtils.showMessage("您还没有选择商品");
                }
            }
        });
        tv_title_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching modes resets the selection. Entering edit mode starts with nothing
                // selected, so the button reads (0). Leaving edit mode rebuilds checkedGoods from
                // the server-side isChecked flags.
                isAllChecked = false;
                checkedGoods.clear();
                if ("编辑".equals(tv_title_right_text.getText().toString())) {
                    mAdapter.setOper("edit");
                    isCheckAll();
                    tv_title_right_text.setText("完成");
                    rl_cart_list_balance.setVisibility(View.GONE);
                    rl_cart_list_edit.setVisibility(View.VISIBLE);
                } else {
                    mAdapter.setOper("look");
                    tv_title_right_text.setText("编辑");
                    rl_cart_list_balance.setVisibility(View.VISIBLE);
                    rl_cart_list_edit.setVisibility(View.GONE);
                    for (NormalGoods tmp : normalGoods) {
                        if (tmp.isChecked())
                            checkedGoods.add(tmp);
                    }
                    isCheckAll();
                }
            }
        });
        cart_list_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCheckGoods sends a comma-joined list of GoodsIDs. Reply 20 then drops those
                // goods locally and reloads.
                GoodsRequest.getIntance().moveToCollect(handler, getCheckGoods());
            }
        });
        cart_list_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comma-joined list of CGIDs is deleted in one request, and reply 51 reloads the
                // cart. In look mode, this uses the server-checked goods rather than edit marks.
                GoodsRequest.getIntance().setCartDelete(handler, getCheckCgid());
            }
        });
        center_login.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                centerLoginEvent(motionEvent);
                // Returning true consumes the whole gesture. Without it, ACTION_UP would not reach
                // centerLoginEvent.
                return true;
            }
        });
        center_register.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                centerRegisterEvent(motionEvent);
                return true;
            }
        });
        cart_all_check.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Alpha 0.3 gives press feedback on touch-down. Cancel or release restores it.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        iv_check.setAlpha(0.3f);
                        isAllCheckedClick = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        iv_check.setAlpha(1f);
                        break;
                    case MotionEvent.ACTION_UP:
                        iv_check.setAlpha(1f);
                        // In look mode, the toggle goes to the server with the inverse of
                        // isAllChecked. The icon and the flag are only flipped when reply 52
                        // arrives.
                        if (mAdapter.getOper().equals("look")) {
                            GoodsRequest.getIntance().setCartAllCheckOper(handler, cartInfo.getCartID(), String.valueOf(!isAllChecked));
                        } else {
                            // In edit mode, the toggle is local. Every row's editChecked is set to
                            // the new state, checkedGoods is filled or left empty to match, and
                            // the adapter is refreshed.
                            if (isAllChecked)
                                iv_check.setImageResource(R.mipmap.uncheck);
                            else
                                iv_check.setImageResource(R.mipmap.checked);
                            checkedGoods.clear();
                            for (NormalGoods tmp : normalGoods) {
                                if (isAllChecked)
                                    tmp.setEditChecked(false);
                                else {
                                    tmp.setEditChecked(true);
                                    checkedGoods.add(tmp);
                                }
                            }
                            isAllChecked = !isAllChecked;
                            mAdapter.setmDatas(normalGoods);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Builds the favourites payload. In edit mode, checkedGoods is first refilled from
     * editChecked. The IDs are joined with commas and no trailing comma: goods "7", "9" and "12"
     * give "7,9,12", and an empty selection gives "".
     */
    private String getCheckGoods() {
        if (!mAdapter.getOper().equals("look")) {
            checkedGoods.clear();
            for (NormalGoods tmp2 : normalGoods) {
                if (tmp2.isEditChecked()) {
                    checkedGoods.add(tmp2);
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < checkedGoods.size(); i++) {
            builder.append(checkedGoods.get(i).getGoodsID());
            if (i != checkedGoods.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Same as getCheckGoods, but joins cart-entry CGIDs. These are what the delete request takes.
     */
    private String getCheckCgid() {
        if (!mAdapter.getOper().equals("look")) {
            checkedGoods.clear();
            for (NormalGoods tmp2 : normalGoods) {
                if (tmp2.isEditChecked()) {
                    checkedGoods.add(tmp2);
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < checkedGoods.size(); i++) {
            builder.append(checkedGoods.get(i).getCGID());
            if (i != checkedGoods.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    private void initView() {
        // normalGoods is created here, before any reply can arrive. Both the handler and the
        // listeners iterate it.
        normalGoods = new ArrayList<>();
        mAdapter = new CartNewAdapter(this, R.layout.item_cart_new_list);
        cart_list = (MyListView) findViewById(R.id.cart_list);
        cart_list.setAdapter(mAdapter);
        cart_peisong = (TextView) findViewById(R.id.cart_peisong);
        tv_business_time = (TextView) findViewById(R.id.tv_business_time);
        cart_finaltotal = (TextView) findViewById(R.id.cart_finaltotal);
        cart_sumtotal = (TextView) findViewById(R.id.cart_sumtotal);
        cart_cuttotal = (TextView) findViewById(R.id.cart_cuttotal);
        cart_balance = (Button) findViewById(R.id.cart_balance);
        rl_cart_list_balance = (RelativeLayout) findViewById(R.id.rl_cart_list_balance);
        rl_cart_list_edit = (RelativeLayout) findViewById(R.id.rl_cart_list_edit);
        cart_list_delete = (Button) findViewById(R.id.cart_list_delete);
        cart_list_collection = (Button) findViewById(R.id.cart_list_collection);
        cart_root = (BottomSheetLayout) findViewById(R.id.cart_root);
        center_page = (LinearLayout) findViewById(R.id.center_page);
        center_login = (ImageView) findViewById(R.id.center_login);
        center_register = (ImageView) findViewById(R.id.center_register);
        cart_all_check = (LinearLayout) findViewById(R.id.cart_all_check);
        iv_check = (ImageView) findViewById(R.id.iv_check);
        psv = (PullToRefreshScrollView) findViewById(R.id.psv);
        psv.setOnRefreshListener(this);
        // Only pull-down refresh is enabled, which is why onPullUpToRefresh is empty.
        psv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart loads on every resume, so the list reflects changes made on other screens. Each
        // resume also resets the screen to look mode with the balance bar visible.
        if (AppUtils.isLogin()) {
            cart_root.setVisibility(View.VISIBLE);
            center_page.setVisibility(View.GONE);
            rl_cart_list_balance.setVisibility(View.VISIBLE);
            rl_cart_list_edit.setVisibility(View.GONE);
            tv_title_right_text.setVisibility(View.VISIBLE);
            tv_title_right_text.setText("编辑");
            iv_title_right_img.setVisibility(View.VISIBLE);
            iv_title_right_img.setImageResource(R.mipmap.icon_fudai);
            mAdapter.setOper("look");
            showProgressDialog();
            // This reply (type 2) fills cartInfo, normalGoods and the totals. isHaveFudai's reply
            // (type 95) picks the title icon.
            GoodsRequest.getIntance().getUserCartInfo(handler);
            GoodsRequest.getIntance().isHaveFudai(handler);
            // Records this screen's index in the application, with the value 5 as written.
            AppUtils.getApplication().setMianindex(5);
        } else {
            cart_root.setVisibility(View.GONE);
            center_page.setVisibility(View.VISIBLE);
            tv_title_right_text.setVisibility(View.GONE);
            iv_title_right_img.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        tv_title_center_text.setText("购物车");
        ll_title_right.setVisibility(View.VISIBLE);
        tv_title_right_text.setVisibility(View.VISIBLE);
        tv_title_right_text.setText("编辑");
        iv_title_right_img.setVisibility(View.VISIBLE);
        iv_title_right_img.setImageResource(R.mipmap.icon_fudai);
        iv_title_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CartNewActivity.this, GoodLuckActivity.class);
                startActivity(intent);
            }
        });
        // When opened with "cart" set to "main", the back control is hidden. Any other value shows
        // it.
        String isFinish = getIntent().getStringExtra("cart");
        if (isFinish.equals("main")) {
            ll_title_left.setVisibility(View.INVISIBLE);
        } else {
            ll_title_left.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_cart_list;
    }

    private void centerLoginEvent(MotionEvent motionEvent) {
        // This follows the same press-feedback pattern as the all-check control. Only ACTION_UP
        // opens the login screen, so a cancelled touch does nothing.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                center_login.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_CANCEL:
                center_login.setAlpha(1f);
                break;
            case MotionEvent.ACTION_UP:
                center_login.setAlpha(1f);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void centerRegisterEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                center_register.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_CANCEL:
                center_register.setAlpha(1f);
                break;
            case MotionEvent.ACTION_UP:
                center_register.setAlpha(1f);
                Intent i2 = new Intent(CartNewActivity.this, RegisterActivity1.class);
                startActivity(i2);
        }
    }

    /**
     * This acts as a toggle. If a sheet is already showing, the call only dismisses it, and the
     * newly built view is not shown.
     */
    private void showBottomSheet(List<UserCartGoods> active) {
        bottomSheet = createBottomSheetView(active);
        if (cart_root.isSheetShowing()) {
            cart_root.dismissSheet();
        } else {
            cart_root.showWithSheetView(bottomSheet);
        }
    }

    /**
     * Builds the promotion picker. Each row's marker is filled when the row's DiscountSpecId
     * matches the current goods' DSpecID (for price promotions, type 1) or NSpecID (for number
     * promotions).
     */
    private View createBottomSheetView(final List<UserCartGoods> active) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.pop_list, (ViewGroup) getWindow().getDecorView(), false);
        ListView lView = (ListView) rootView.findViewById(R.id.lv_popup);
        ImageView iView = (ImageView) rootView.findViewById(R.id.iv_cancel);
        iView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cart_root.isSheetShowing()) {
                    cart_root.dismissSheet();
                }
            }
        });
        CommonAdapter<UserCartGoods> adapter = new CommonAdapter<UserCartGoods>(this, R.layout.item_university) {
            @Override
            public void convert(ViewHolder holder, UserCartGoods item) {
                holder.setVisible(R.id.choose, View.VISIBLE);
                // activeNornormal is null until a promotion change has been requested. In that
                // case no row gets a marker image.
                if (activeNornormal != null) {
                    if ((activeType == 1 ? activeNornormal.getDSpecID() : activeNornormal.getNSpecID()).equals(item.getDiscountSpecId())) {
                        holder.setImageResource(R.id.choose, R.mipmap.choose);
                    } else {
                        holder.setImageResource(R.id.choose, R.mipmap.unchoose);
                    }
                }
                holder.setText(R.id.tv_university, item.getSummary());
            }
        };
        lView.setAdapter(adapter);
        adapter.setmDatas(active);
        lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the promotion that is already applied only closes the sheet. A
                // different one is sent with num "0" and the item's current check state. The spec
                // id goes in the discount slot for type 1 and in the number slot otherwise. Reply
                // 1 then reloads the cart.
                if (activeNornormal != null && !(activeType == 1 ? activeNornormal.getDSpecID() : activeNornormal.getNSpecID()).equals(active.get(position).getDiscountSpecId())) {
                    if (activeType == 1)
                        GoodsRequest.getIntance().operCart(handler, "0", activeNornormal.getRepertoryID(), String.valueOf(activeNornormal.isChecked()), activeNornormal.getSGID(), active.get(position).getDiscountSpecId(), null);
                    else
                        GoodsRequest.getIntance().operCart(handler, "0", activeNornormal.getRepertoryID(), String.valueOf(activeNornormal.isChecked()), activeNornormal.getSGID(), null, active.get(position).getDiscountSpecId());
                }
                if (cart_root.isSheetShowing()) {
                    cart_root.dismissSheet();
                }
            }
        });
        return rootView;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply, whatever its type, closes the progress dialog and ends any
            // pull-to-refresh before being dispatched.
            super.handleMessage(msg);
            disMissDialog();
            psv.onRefreshComplete();
            String jsonString = msg.obj.toString();
            switch (msg.what) {
                case 20://移入收藏
                    ScreenUtils.showMessage("收藏成功");
                    // The selected goods are removed locally so the list does not show them before
                    // the reload. The reload that follows replaces normalGoods anyway.
                    for (NormalGoods tmp : checkedGoods) {
                        normalGoods.remove(tmp);
                    }
                    checkedGoods.clear();
                    GoodsRequest.getIntance().getUserCartInfo(handler);
                    break;
                case 51://删除商品
                    ScreenUtils.showMessage("删除成功");
                    for (NormalGoods tmp : checkedGoods) {
                        normalGoods.remove(tmp);
                    }
                    checkedGoods.clear();
                    GoodsRequest.getIntance().getUserCartInfo(handler);
                    break;
                case 52://全选/取消全选
                    // Confirms the server-side all-check toggle started in look mode. Flipping
                    // isAllChecked here is what lets the next cart load warn about items that
                    // could not be checked.
                    if (isAllChecked)
                        iv_check.setImageResource(R.mipmap.uncheck);
                    else
                        iv_check.setImageResource(R.mipmap.checked);
                    isAllChecked = !isAllChecked;
                    checkedGoods.clear();
                    GoodsRequest.getIntance().getUserCartInfo(handler);
                    break;
                case 99://更新商品信息
                    ScreenUtils.showMessage("更新成功");
                    GoodsRequest.getIntance().getUserCartInfo(handler);
                    break;
                case 2://查询购物车信息（登录后）
                    // The cart reply is parsed three times. Goods go after cartInfo, and the
                    // totals come last.
                    getUserCartInfo(jsonString);
                    getUserCartGoods(jsonString);
                    getOtherInfo(jsonString);
                    break;
                case 31://商品是否存在
                    boolean isvalid = NewJsonUtils.getResultBool(jsonString);
                    // Goods kind 0 opens the category detail page, with status ENDED when
                    // isIsInvalid is true and WILL_END otherwise. Kind 2 opens the fruit detail
                    // page. Any other kind does nothing.
                    if (isvalid && haveGooods != null) {
                        if (haveGooods.getGoodsKind() == 0) {
                            Intent intent = new Intent(CartNewActivity.this, Category2DetailsActivity.class);
                            intent.putExtra("goodsid", haveGooods.getGoodsID());
                            intent.putExtra("SpecID", haveGooods.getSpecID());
                            intent.putExtra("spectype", 0);
                            if (haveGooods.isIsInvalid()) {
                                intent.putExtra("status", Type.ENDED);
                            } else {
                                intent.putExtra("status", Type.WILL_END);
                            }
                            startActivity(intent);
                        } else if (haveGooods.getGoodsKind() == 2) {
                            Intent intent = new Intent(CartNewActivity.this, FruitDetailActivity.class);
                            intent.putExtra("GoodsID", haveGooods.getGoodsID());
                            startActivity(intent);
                        }
                    } else {
                        ScreenUtils.showMessage("该商品已下架或该商圈不存在该商品!");
                    }
                    break;
                case 53://活动列表
                case 54:
                    List<UserCartGoods> dataList = NewJsonUtils.parseArray(jsonString, UserCartGoods.class);
                    showBottomSheet(dataList);
                    break;
                case 95://是否有集福活动
                    // A positive count switches the title icon to icon_fudai2. Zero or less keeps
                    // icon_fudai.
                    int sumnum = NewJsonUtils.getResultInt(jsonString);
                    if (sumnum > 0) {
                        iv_title_right_img.setImageResource(R.mipmap.icon_fudai2);
                    } else {
                        iv_title_right_img.setImageResource(R.mipmap.icon_fudai);
                    }
                    break;
                case 1://操作购物车
                case -1:
                    // Ends a cart operation. The cart is reloaded, and the order count is reset to
                    // 0 so that onCartOper accepts taps again.
                    GoodsRequest.getIntance().getUserCartInfo(handler);
                    AppUtils.getApplication().setOrderCount(0);
                    break;

            }
        }
    };

    private void getOtherInfo(String jsonString) {
        // The values are read by name from the cart reply and unboxed from Double. The two
        // deliveryPrice start/value readings are only shown in the delivery hint.
        Double deliveryPriceValue = (Double) NewJsonUtils.getObjectByName(jsonString, "DeliveryPriceValue");
        Double deliveryPriceStart = (Double) NewJsonUtils.getObjectByName(jsonString, "deliveryPriceStrat");
        deliveryPrice = (Double) NewJsonUtils.getObjectByName(jsonString, "deliveryPrice");
        subTotal = (Double) NewJsonUtils.getObjectByName(jsonString, "subTotal");
        double cutValueSum = (Double) NewJsonUtils.getObjectByName(jsonString, "cutValueSum");
        // The pre-discount total is the subtotal plus the cut. For example, subTotal 45.50 and
        // cutValueSum 4.50 give sumTotal 50.00, shown as 总价 next to 立减 4.50.
        sumTotal = PriceUtils.add(String.valueOf(cutValueSum), String.valueOf(subTotal));
        String startDeliveryTime = (String) NewJsonUtils.getObjectByName(jsonString, "StartDeliveryTime");
        String endDeliveryTime = (String) NewJsonUtils.getObjectByName(jsonString, "EndDeliveryTime");
        currentdate = BeanUtils.dateDeal((String) NewJsonUtils.getObjectByName(jsonString, "today"));
        tomorrowdate = BeanUtils.dateDeal((String) NewJsonUtils.getObjectByName(jsonString, "tomorrow"));
        String CurrentTime = (String) NewJsonUtils.getObjectByName(jsonString, "CurrentTime");

        // Without a positive cut, the 立减 and 总价 lines are hidden and only the final total shows.
        if (cutValueSum > 0) {
            cart_cuttotal.setVisibility(View.VISIBLE);
            cart_sumtotal.setVisibility(View.VISIBLE);
            cart_cuttotal.setText(String.format(Locale.getDefault(), "立减:%s%.2f", StringUtils.getRMBSymbol(), cutValueSum));
            cart_sumtotal.setText(String.format(Locale.getDefault(), "总价:%s%.2f", StringUtils.getRMBSymbol(), sumTotal));
        } else {
            cart_cuttotal.setVisibility(View.GONE);
            cart_sumtotal.setVisibility(View.GONE);
        }
        String price = "";
        // The freight note is appended only when delivery costs something. For example,
        // deliveryPrice 5 and subTotal 45.5 give 合计 ¥45.50(含运费5.00元).
        if (deliveryPrice > 0) {
            price = String.format(Locale.getDefault(), "(含运费%.2f元)", deliveryPrice);
        }
        if (subTotal >= 0) {
            cart_finaltotal.setText(String.format(Locale.getDefault(), "合计:%s%.2f%s", StringUtils.getRMBSymbol(), subTotal, price));
        }

        BusinessTime mBt = new BusinessTime();
        mBt.setEndDeliveryTime(endDeliveryTime);
        mBt.setStartDeliveryTime(startDeliveryTime);
        mBt.setCurrentTime(CurrentTime);
        // The delivery window and server time are saved on the application for other screens to
        // read.
        AppUtils.getApplication().setmBusinessTime(mBt);
        cart_peisong.setText(String.format(Locale.getDefault(), "不满%.2f元加配送费%.2f元", deliveryPriceStart, deliveryPriceValue));
        tv_business_time.setText(String.format(Locale.getDefault(), "配送时间:%s-%s", BeanUtils.timeDeal(startDeliveryTime), BeanUtils.timeDeal(endDeliveryTime)));
    }

    private void getUserCartGoods(String jsonString) {
        // Both lists are rebuilt from scratch on each load, so items removed on the server
        // disappear.
        normalGoods.clear();
        checkedGoods.clear();
        sumnum = "0";
        List<UserCartGoods> dataList = NewJsonUtils.parseArray(jsonString, UserCartGoods.class, "list_SpecDiscount");
        // Each discount group's header data is attached to its first item. Its discount detail
        // list is attached to its last item, which is also flagged last.
        for (UserCartGoods specDiscount : dataList) {
            if (specDiscount.getList_CartGoodsDetails() != null && specDiscount.getList_CartGoodsDetails().size() > 0) {
                specDiscount.getList_CartGoodsDetails().get(0).setTitle(specDiscount.getTitle());
                specDiscount.getList_CartGoodsDetails().get(0).setSummary(specDiscount.getSummary());
                specDiscount.getList_CartGoodsDetails().get(0).setDiscountSpecId(specDiscount.getDiscountSpecId());
                specDiscount.getList_CartGoodsDetails().get(0).setAllowNum(specDiscount.getAllowNum());
                specDiscount.getList_CartGoodsDetails().get(0).setList_SpecialSaleGoodsOut(specDiscount.getList_SpecialSaleGoods());
                specDiscount.getList_CartGoodsDetails().get(specDiscount.getList_CartGoodsDetails().size() - 1).setLast(true);
                specDiscount.getList_CartGoodsDetails().get(specDiscount.getList_CartGoodsDetails().size() - 1).setList_DiscountCartGoodsDetails(specDiscount.getList_DiscountCartGoodsDetails());
                // The discount detail list is copied onto items from the start up to the first
                // checked one, which is flagged first, and then the loop stops. In a group of
                // three where only the second is checked, items 0 and 1 get the list here, and
                // item 2 already has it as the last item.
                for (int i = 0; i < specDiscount.getList_CartGoodsDetails().size(); i++) {
                    NormalGoods tmp = specDiscount.getList_CartGoodsDetails().get(i);
                    tmp.setList_DiscountCartGoodsDetails(specDiscount.getList_DiscountCartGoodsDetails());
                    if (tmp.isChecked()) {
                        tmp.setFirst(true);
                        break;
                    }
                }
            }
            // A group with a null item list adds nothing. A group with an empty list adds nothing
            // either, since addAll adds no elements.
            if (specDiscount.getList_CartGoodsDetails() != null)
                normalGoods.addAll(specDiscount.getList_CartGoodsDetails());
        }
        if (mAdapter.getOper().equals("look")) {
            for (NormalGoods tmp : normalGoods) {
                if (tmp.isChecked())
                    checkedGoods.add(tmp);
            }
            if (isAllCheckedClick && isAllChecked) {
                // The && is evaluated before the ||. The warning shows when a non-empty cart ended
                // with nothing checked, or with some but not all checked, after the user asked to
                // check all.
                if (normalGoods.size() != 0 && checkedGoods.size() == 0 || checkedGoods.size() != 0 && checkedGoods.size() != normalGoods.size())
                    ScreenUtils.showMessage("购物车里有失效或售罄的商品");
                isAllCheckedClick = false;
            }
        }
        mAdapter.setmDatas(normalGoods);
        isCheckAll();
        //新手引导
        if (PreferenceUtil.getPreferenceUtil().getBool("isClickFirst", true)) {
            PreferenceUtil.getPreferenceUtil().putBool("isClickFirst", false);
            new GuideDialog(this).show();
        }
    }

    private void isCheckAll() {
        // The checkout button shows the checked count, such as 我要结算(3). An empty cart never counts
        // as all checked, so the all-check icon stays unchecked for zero goods.
        sumnum = String.valueOf(checkedGoods.size());
        cart_balance.setText("我要结算(" + (int) Double.parseDouble(sumnum) + ")");
        isAllChecked = checkedGoods.size() > 0 && checkedGoods.size() == normalGoods.size();
        if (isAllChecked) {
            iv_check.setImageResource(R.mipmap.checked);
        } else {
            iv_check.setImageResource(R.mipmap.uncheck);
        }
    }

    private void getUserCartInfo(String jsonString) {
        // Only the "usercart" object is kept. Its cart id is needed for the all-check request and
        // for checkout.
        cartInfo = NewJsonUtils.parseObject(jsonString, UserCartInfo.class, "usercart");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The progress dialog is not shown on pull-down. The handler ends the refresh spinner when
        // the reply arrives.
        GoodsRequest.getIntance().getUserCartInfo(handler);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }
}
