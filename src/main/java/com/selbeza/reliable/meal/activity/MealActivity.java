/*
 * A takeaway screen that shows a SupperFragment in its container under a title bar whose left
 * button closes the screen. It also handles the result of the university picker, putting the
 * chosen name in the title and saving the name and id on the application object.
 */
package com.selbeza.reliable.meal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.ChooseUniversityListActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.meal.fragment.SupperFragment;
import com.selbeza.reliable.net.util.AppUtils;

public class MealActivity extends BaseActivity {


    private FrameLayout frameLayout;
    private SupperFragment supperFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getListener();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_meal;
    }

    public void initView() {
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("外卖");
        frameLayout = (FrameLayout) findViewById(R.id.fragment_container);
        supperFragment = new SupperFragment();
        // Replace, rather than add, keeps this one fragment as the only one in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, supperFragment).commit();
    }



    public void getListener() {
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void deleteFragment() {
        // Clears the container's child views directly, outside any fragment transaction.
        frameLayout.removeAllViews();
    }

    /**
     * 跳转到学校列表界面
     * */
    private void gotoUniversityActivity() {
        Intent intent=new Intent(this, ChooseUniversityListActivity.class);
        // Request code 0 is the value onActivityResult matches.
        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is used only when both the request and result codes are 0 and data is not null;
        // the name goes into the title and is stored with the id on the application object.
        if (requestCode==0&&resultCode==0){
            if (data==null)
                return;
            String universityname=data.getStringExtra("name");
            tv_title_center_text.setText(universityname);
            AppUtils.getApplication().setUniversityname(universityname);
            AppUtils.getApplication().setUniversityid(data.getStringExtra("universityid"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
