/*
 * Lists the goods of a special-sale topic in a pull-to-refresh grid, or the new-person zone when
 * the intent carries specialtype 8. Intent extras read in initview choose the mode. onCreate
 * either requests the new-person goods directly or pages through getLoopSpecialGoods with num as
 * the page number. Both reply types end in requestDataList, which replaces the list on page 1,
 * appends on later pages, and sets isload when a full page of 10 arrived so that a pull-up fetches
 * the next page. Tapping a goods opens a detail screen chosen by its goods kind, and adding to the
 * cart needs a login.
 */
package com.selbeza.reliable.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.fruit.activity.FruitDetailActivity;
import com.selbeza.reliable.home.bean.SpecSales;
import com.selbeza.reliable.market.adapter.OnSaleAdapter;
import com.selbeza.reliable.market.bean.SpecialSalesListItem;
import com.selbeza.reliable.mine.activity.ShakeActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OnSaleActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private MyGridView gridView;
    private OnSaleAdapter mAdapter;
    private List<SpecialSalesListItem> onSales;
    /**
     * Empty unless the intent supplies SpecID; the value is sent with every paged request.
     */
    private String SpecID = "";
    private String Img2url;
    private PullToRefreshScrollView scrollView;
    private boolean isload = false;
    private boolean isNewPerson = true;
    /**
     * Page number for getLoopSpecialGoods: starts at 1, goes up by one on each allowed pull-up,
     * and is stepped back when a page comes back empty.
     */
    private int num = 1;
    private RelativeLayout rl_findgoods;
    /**
     * -1 means the intent had no specialtype extra; 8 selects the new-person zone in onCreate and
     * getOnSaleList, and the value is also passed to Category2DetailsActivity.
     */
    private int specialtype = -1;
    private ImageView iv_newperson_share;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            String body = msg.obj.toString();
            // The refresh indicator is closed for every reply, whatever msg.what is.
            scrollView.onRefreshComplete();
            switch (msg.what) {
                //专题商品列表
                case 168:
                    List<SpecialSalesListItem> sales;
                    try {
                        scrollView.onRefreshComplete();
                        // The data array is parsed into list items; a JSONException is only
                        // printed, so the grid keeps its previous contents.
                        sales = Json2list.getList2(
                                BaseJsonUtils.getDataArray(body).toString(), SpecialSalesListItem.class);
                        requestDataList(sales);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //新人专区商品
                case 13:
                    List<SpecSales> specSaleslist = JSON.parseArray(JsonUtils.getData2Array(body).toString(),
                             SpecSales.class);
                    if (null != specSaleslist && specSaleslist.size() > 0) {
                        // Only the first returned group's goods are shown; a null or empty array
                        // changes nothing.
                        requestDataList(specSaleslist.get(0).getGoodsinfolist());
                    }
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initview();
		initLisener();
		CommonUtils.initRefreshLabel(scrollView);
		// With specialtype 8, shows a progress dialog, requests the new-person goods, switches the
		// adapter to its new-person type and hides the find-goods row. Any other value shows that
		// row and starts paging. The share image stays hidden in both cases.
		if(specialtype != -1 && specialtype == 8){
			showProgressDialog();
			GoodsRequest.getIntance().getSpecial(handler, 8);
			mAdapter.setOnsaleType("HOME_TYPE_NEW_PERSON");
			rl_findgoods.setVisibility(View.GONE);
			iv_newperson_share.setVisibility(View.GONE);
		} else {
			rl_findgoods.setVisibility(View.VISIBLE);
			iv_newperson_share.setVisibility(View.GONE);
			getOnSaleList();
		}

	}

	private void initLisener() {
		scrollView.setOnRefreshListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Goods kind 0 opens Category2DetailsActivity with the goods id, MainEntrepotID,
				// type id and specialtype; kind 2 opens FruitDetailActivity with the goods id
				// only; any other kind does nothing.
				if (onSales.get(position).getGoodsKind() == 0) {
					Intent intent = new Intent(OnSaleActivity.this, Category2DetailsActivity.class);
					intent.putExtra("goodsid",onSales.get(position).getGoodsID());
					intent.putExtra("MainEntrepotID", onSales.get(position).getMainEntrepotID());
					intent.putExtra("typeid",onSales.get(position).getTypeID());
					intent.putExtra("spectype", specialtype);
					startActivity(intent);
				} else if (onSales.get(position).getGoodsKind() == 2) {
					Intent intent = new Intent(OnSaleActivity.this, FruitDetailActivity.class);
					intent.putExtra("GoodsID",onSales.get(position).getGoodsID());
					startActivity(intent);
				}
			}
		});
		
		mAdapter.setOnAddCartLister(new OnSaleAdapter.OnAddCartLister() {
			@Override
			public void onAddCart(int position) {
				// Logged-out users are sent to login and nothing is added; the tapped position is
				// looked up in onSales.
				if(!AppUtils.isLogin()){
					Intent intent =new Intent(OnSaleActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}else{
					if (!StringUtils.isEmpty(SpecID) || isNewPerson) {
						showProgressDialog();
						GoodsRequest.getIntance().operCart(
								handler,
								"1",
								onSales.get(position).getRepertoryID(),
								"true",
								onSales.get(position).getSGID());
					} else {
						ScreenUtils.showMessage("您已经参加过新人专区");
					}
				}
				
			}
		});
		
		rl_findgoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OnSaleActivity.this, MarketActivity.class);
				// KEY_FROM makes MarketActivity show its back row.
				intent.putExtra("KEY_FROM", "onsaleactivity");
				startActivity(intent);
			}
		});
		
		iv_newperson_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OnSaleActivity.this, NewPersonCouponActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initview() {
		ll_title_left.setVisibility(View.VISIBLE);
		onSales = new ArrayList<SpecialSalesListItem>();
		if(getIntent().hasExtra("SpecID")){
			SpecID = getIntent().getStringExtra("SpecID");
		}
		if(getIntent().hasExtra("Img2url")){
			Img2url = getIntent().getStringExtra("Img2url");
		}
		if(getIntent().hasExtra("title")){
			tv_title_center_text.setText(getIntent().getStringExtra("title"));
		}
		if(getIntent().hasExtra("specialtype")){
			specialtype = getIntent().getIntExtra("specialtype", -1);
		}
		mAdapter = new OnSaleAdapter(OnSaleActivity.this, onSales);
		gridView = (MyGridView) findViewById(R.id.gridView);
		gridView.setAdapter(mAdapter);
		ImageView iv_active = (ImageView) findViewById(R.id.iv_active);
		iv_newperson_share = (ImageView) findViewById(R.id.iv_newperson_share);
		// Without a specialtype extra the banner shows the Img2url image; with one it becomes a
		// button that opens ShakeActivity, or login when logged out.
		if(!getIntent().hasExtra("specialtype")){
			ImageUtils.showImage(Img2url, iv_active);
		} else {
			iv_active.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(AppUtils.isLogin()){
						Intent intent;
						intent = new Intent(OnSaleActivity.this,
								ShakeActivity.class);
						startActivity(intent);
					}else{
						Intent intent ;
						intent=new Intent(OnSaleActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				}
			});
		}
		
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		// BOTH lets pull-down reload page 1 and pull-up request the next page.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		rl_findgoods = (RelativeLayout) findViewById(R.id.rl_findgoods);

	}
	
	private void getOnSaleList(){
		showProgressDialog();
		if (specialtype == 8) {
			// The new-person zone is not paged, so every reload replaces the list.
			num = 1;
			GoodsRequest.getIntance().getSpecial(handler, 8);
			return;
		}
		GoodsRequest.getIntance().getLoopSpecialGoods(handler, SpecID, num
                ,specialtype);
	}
	
	/**
	 * Merges one reply into onSales and ignores null input. An empty page steps num back to the
	 * last page that had items and stops further loading, e.g. num 3 returning nothing goes back
	 * to 2. Otherwise page 1 replaces the list, and fewer than 10 items marks the last page; e.g.
	 * num 2 with 7 items appends them and sets isload false.
	 */
	private void requestDataList(List<SpecialSalesListItem> specSales) {
		if (specSales != null) {
			if (specSales.size() == 0) {
				num--;
				isload = false;
			} else {
				if (num == 1) {
					onSales.clear();
				}
				if(specSales.size()<10){
					isload = false;
				}else{
					isload = true;
				}
				onSales.addAll(specSales);
				mAdapter.notifyDataSetChanged();
			}

		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		num = 1;
		getOnSaleList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The pull labels are updated from the current isload before deciding; when no more pages
		// are expected, the spinner is only closed.
		CommonUtils.initRefreshLabel(scrollView ,isload);
		if (isload) {
			num = num + 1;
			getOnSaleList();
		}else{
			scrollView.onRefreshComplete();
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_on_sale;
	}
}
