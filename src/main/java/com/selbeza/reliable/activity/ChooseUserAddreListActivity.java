/*
 * Lists business areas for the region passed in the intent, filtered by the search box, and acts
 * on the tapped row according to the "from" extra. Every search sends RegionName and the current
 * search text to GoodsRequest.chooseUserAddrList. Replies arrive on the handler, which replaces
 * the whole list for code 127. Requests fire on load, on each text change and from the search
 * button, so the list follows the user's typing. The universities list is shared by the adapter
 * and the click listener. The from value decides whether the choice is returned, stored in the
 * application object, or forwarded to another screen.
 */
package com.selbeza.reliable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.University;
import com.selbeza.reliable.home.activity.BuyCardBindActivity;
import com.selbeza.reliable.home.activity.SaleModeGoodsListActivity;
import com.selbeza.reliable.home.activity.VipBindActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.Json2list;

import java.util.ArrayList;
import java.util.List;

public class ChooseUserAddreListActivity extends BaseActivity {

    private ListView listView;

    private List<University> universities;

    private EditText etSearch;
    private ImageView ivDeleteText;
    private Button btn_search;

    private TextView tv_city;

    private UniversityListAdapter adapter;

    /**
     * Defaults to "home" when the intent has no "from" extra; it selects the branch taken in the
     * item click handler.
     */
    private String from = "home";

    //当前定位城市
    private String RegionName;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            // msg.obj is turned into a string before what is checked, so every reply is expected
            // to carry an object.
            String result = msg.obj.toString();
            if (msg.what == 127) {
                List<University> univers = Json2list.getList(result, University.class);
                // A reply that does not parse leaves the previous results on screen.
                if (univers != null) {
                    universities.clear();
                    universities.addAll(univers);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_user_addr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getListener();
        // Runs after initView and getListener because it reads etSearch, which initView looks up.
        getRequestUniversityList();
    }

    private void getRequestUniversityList() {
        showProgressDialog();
        GoodsRequest.getIntance().chooseUserAddrList(handler, RegionName, etSearch.getText().toString());
    }

    private void getListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    ivDeleteText.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteText.setVisibility(View.GONE);
                }
                // Fires on each keystroke, including the clear done by ivDeleteText, so clearing
                // the box also reloads the unfiltered list.
                getRequestUniversityList();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivDeleteText.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //保存数据
                University university = universities.get(i);
                // For home, the choice is stored in the application object and returned to the
                // caller with result code 111.
                if ("home".equals(from)) {
                    AppUtils.getApplication().setUniversityid(university.getUniversityId());
                    AppUtils.getApplication().setUniversityname(university.getUniversityName());
                    Intent intent = new Intent();
                    intent.putExtra("name", university.getUniversityName());
                    intent.putExtra("id", university.getUniversityId());
                    setResult(111, intent);
                    finish();
                } else if ("salemode".equals(from)) {
                    Intent intent = new Intent(ChooseUserAddreListActivity.this, SaleModeGoodsListActivity.class);
                    intent.putExtra("id", university.getUniversityId());
                    startActivity(intent);
                } else if ("vipbindactivity".equals(from)) {
                    Intent intent = new Intent(ChooseUserAddreListActivity.this, VipBindActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("name", university.getUniversityName());
                    intent.putExtra("id", university.getUniversityId());
                    intent.putExtra("KEY_FROM", from);
                    startActivity(intent);
                    finish();
                } else if ("buycardbindactivity".equals(from)) {
                    Intent intent = new Intent(ChooseUserAddreListActivity.this, BuyCardBindActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("name", university.getUniversityName());
                    intent.putExtra("id", university.getUniversityId());
                    intent.putExtra("KEY_FROM", from);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    private void initView() {
        tv_city = (TextView) findViewById(R.id.tv_user_city);
        etSearch = (EditText) findViewById(R.id.etSearch);
        btn_search = (Button) findViewById(R.id.btn_close);
        ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
        // RegionName stays null when no "regionname" extra is present; it is shown in tv_city and
        // sent with each search.
        if (getIntent().hasExtra("regionname")) {
            RegionName = getIntent().getStringExtra("regionname");
        }
        if (getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }
        tv_city.setText(RegionName);
        universities = new ArrayList<>();
        tv_title_center_text.setText("选择商圈");
        ll_title_left.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new UniversityListAdapter(this, universities, "university");
        listView.setAdapter(adapter);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The button with id btn_close acts as the search trigger and reruns the query with
            // the current text.
            case R.id.btn_close:
                getRequestUniversityList();
                break;
            case R.id.ivDeleteText://清空编辑框
                // Setting empty text fires the TextWatcher, which also hides this icon and sends a
                // new request.
                etSearch.setText("");
                ivDeleteText.setVisibility(View.GONE);
                break;
        }
    }
}
