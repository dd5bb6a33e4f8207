/*
 * Shows one of two fragments in a single container and switches between them with two title tabs,
 * starting on the message fragment. mCurrentId records which tab is showing. Each tab's click
 * listener does nothing if its tab is already current. Otherwise it swaps the pressed and normal
 * backgrounds and text colours of both tabs, updates mCurrentId and replaces the container's
 * fragment. The back icon finishes the activity.
 */
package com.hyphenate.chatuidemo.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.fragment.ConversationListFragment;
import com.selbeza.reliable.R;
import com.selbeza.reliable.mine.fragment.MessageFragment;

@SuppressLint("NewApi")
public class ConversionListActivity extends com.selbeza.reliable.base.BaseActivity {


    private ImageView iv_back;
    private TextView tv_message;
    private TextView tv_conversition;

    private MessageFragment messageFragment;
    private ConversationListFragment conversationListFragment;

    /**
     * Starts at the message tab's id to match the fragment committed in onCreate, so a first tap
     * on the message tab is ignored by its guard.
     */
    private int mCurrentId = R.id.tv_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both fragments are built once and kept, so every tab switch replaces the container with
        // the same two instances instead of new ones.
        conversationListFragment = new ConversationListFragment();
        messageFragment = new MessageFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, messageFragment).commit();

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_conversition = (TextView) findViewById(R.id.tv_conversition);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips re-styling and a redundant fragment transaction when the message tab is
                // already showing.
                if (mCurrentId != R.id.tv_message) {
                    tv_message.setBackgroundResource(R.mipmap.bg_title_left_pressed);
                    tv_message.setTextColor(getResources().getColor(R.color.title_bg));
                    tv_conversition.setBackgroundResource(R.mipmap.bg_title_right_normal);
                    tv_conversition.setTextColor(getResources().getColor(R.color.white));

                    // Set before the transaction so another tap on this tab is ignored by the
                    // guard above.
                    mCurrentId = R.id.tv_message;
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, messageFragment).commit();

                }
            }
        });
        tv_conversition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as the message tab: a tap only takes effect when the other tab is
                // current.
                if (mCurrentId != R.id.tv_conversition) {

                    tv_message.setBackgroundResource(R.mipmap.bg_title_left_normal);
                    tv_message.setTextColor(getResources().getColor(R.color.white));
                    tv_conversition.setBackgroundResource(R.mipmap.bg_title_right_pressed);
                    tv_conversition.setTextColor(getResources().getColor(R.color.title_bg));
                    mCurrentId = R.id.tv_conversition;
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, conversationListFragment).commit();
                }
            }
        });
    }


    @Override
    public int getLayout() {
        // Layout resource that holds the container and the title views looked up in onCreate.
        return R.layout.em_activity_chat;
    }


}
