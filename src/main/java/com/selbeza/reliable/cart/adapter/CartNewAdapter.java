/*
 * Binds each shopping-cart line to a row view: an optional group header, a nested list of gift or
 * activity goods, up to two activity-change rows, a selection box, a sale-type badge, the price
 * and the quantity buttons. The oper field decides how the selection box behaves. With "look" it
 * checks validity and stock before reporting, and with any other value it only flips a local edit
 * flag. Taps are not applied to the cart here; they go out through the listener interfaces the
 * owner sets, and the item's num is overwritten first to carry the requested change. The title
 * field keeps the last non-empty group title across rows, and setOper forces every row to be bound
 * again.
 */
package com.selbeza.reliable.cart.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.cart.activity.ActiveGoodsActivity;
import com.selbeza.reliable.cart.bean.NormalGoods;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.market.activity.HotSalesListActivity;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyListView;

import java.io.Serializable;
import java.util.Locale;

/**
 * 购物车适配器
 */
public class CartNewAdapter extends CommonAdapter<NormalGoods> {

    /**
     * Receives quantity and selection changes. Before each call, the item's num holds the change:
     * "1" from cart_add, "-1" from cart_sub, "0" from the selection box. While it is null, the
     * quantity buttons do nothing, and so does the edit-mode toggle.
     */
    private OnCartOper mOnCartOper = null;
    private OnChangeActive mOnChangeActive;
    private OnLongClick mOnLongClick;
    private OnClick mOnClick;
    private OnOperClick mOnOperClick;
    /**
     * "look" selects the normal selection behaviour in convert. Any other string selects edit
     * mode, where the box only flips editChecked.
     */
    private String oper = "look";
    /*
    活动标题
     */
    private String title;

    /**
     * The layoutId is handed to CommonAdapter unchanged. This class uses it for no other purpose.
     */
    public CartNewAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public String getOper() {
        return oper;
    }

    /**
     * Calls notifyDataSetChanged so that every visible row is bound again and picks up the checked
     * or editChecked icon for the new mode.
     */
    public void setOper(String oper) {
        this.oper = oper;
        notifyDataSetChanged();
    }

    /**
     * Runs once per row bind, in a fixed order: header, header-action text, nested goods list,
     * activity rows, selection box, badge and price, and finally row clicks. The listeners made
     * here capture this item and helper, so a tap always acts on the item from the most recent
     * bind.
     */
    @Override
    public void convert(final ViewHolder helper, final NormalGoods item) {
        LinearLayout cart_root = (LinearLayout) helper.getView(R.id.cart_root);

        // Padding is cleared on every bind, so only rows that have their own title get the 10dp
        // top gap set just below.
        cart_root.setPadding(0, 0, 0, 0);

        // A non-empty title marks the first row of a group. It shows the header and also
        // overwrites the shared title field. A row without a title leaves that field as it was, so
        // its nested list is labelled with the title of the last titled row that was bound.
        if (!TextUtils.isEmpty(item.getTitle())) {
            title = item.getTitle();
            cart_root.setPadding(0, ScreenUtils.dp2px(10), 0, 0);
            helper.setVisible(R.id.ll_top, View.VISIBLE);
            helper.setText(R.id.activity_logo, item.getTitle());
            helper.setText(R.id.tv_summary, item.getSummary());

            // The header click decides what to do by reading the tv_change_text label at click
            // time, not by reading item fields. The label's text is chosen by the branches further
            // down.
            helper.setOnClickListener(R.id.ll_top, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("再逛逛".equals(((TextView)helper.getView(R.id.tv_change_text)).getText().toString())) {
                        Intent intent = new Intent(mContext, HotSalesListActivity.class);
                        intent.putExtra("SpecialSaleName", item.getTitle());
                        intent.putExtra("SpecId", item.getDiscountSpecId());
                        mContext.startActivity(intent);
                    } else if("".equals(((TextView)helper.getView(R.id.tv_change_text)).getText().toString())) {
                        return ;
                    } else {
                        // The special-sale goods list is passed as a Serializable extra, together
                        // with the allowed count and the repertory id. The receiving activity
                        // reads these by the keys used here.
                        Intent intent = new Intent(mContext, ActiveGoodsActivity.class);
                        intent.putExtra("speclist", (Serializable) item.getList_SpecialSaleGoodsOut());
                        intent.putExtra("num",item.getAllowNum());
                        intent.putExtra("repertoryid",item.getRepertoryID());
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            helper.setVisible(R.id.ll_top, View.GONE);
        }

        // Sets the header action from the special-sale list. A non-empty list gives "选择商品", and an
        // empty list gives "再逛逛"; either way the arrow is shown.
        if(item.getList_SpecialSaleGoodsOut() != null) {
            helper.setVisible(R.id.jiantou, View.VISIBLE);
            if(item.getList_SpecialSaleGoodsOut().size() > 0) {
                helper.setText(R.id.tv_change_text, "选择商品");
            } else {
                helper.setText(R.id.tv_change_text, "再逛逛");
            }
        } else if("普通".equals(((TextView)helper.getView(R.id.activity_logo)).getText().toString())) {
            helper.setText(R.id.tv_change_text, "");
            helper.setVisible(R.id.jiantou, View.GONE);
        } else {
            helper.setText(R.id.tv_change_text, "再逛逛");
            helper.setVisible(R.id.jiantou, View.VISIBLE);
        }

        // Applies only after the branches above, so it overrides their label. A non-"普通" group
        // that has a special-sale list and at least one discount detail shows "重新选择". Example: one
        // detail in the list turns "选择商品" into "重新选择".
        if(!"普通".equals(((TextView)helper.getView(R.id.activity_logo)).getText().toString()) && item.getList_SpecialSaleGoodsOut() != null && item.getList_DiscountCartGoodsDetails() != null && item.getList_DiscountCartGoodsDetails().size() > 0) {
            helper.setText(R.id.tv_change_text, "重新选择");
        }


        // 赠品或者活动商品
        final String groupTitle = title;
        // A new nested adapter is built on every bind. Each sub-row shows the alias, or else the
        // goods name, along with a gift or group flag, the price, and the count truncated to a
        // whole number: a num of "2.0" displays as "x2".
        CommonAdapter<NormalGoods> adapter = new CommonAdapter<NormalGoods>(mContext, R.layout.item_cart_spec_goods_array) {

            @Override
            public void convert(ViewHolder helper, NormalGoods normalGoods) {
                // Rows with an actual unit price of 0 or less are marked as gifts. Otherwise the
                // label is the title captured when the outer row was bound.
                String group_flag = 0 >= normalGoods.getActualUnitPrice() ? "赠品" : "" + groupTitle;
                if (StringUtils.isEmpty(normalGoods.getAnotherName())) {
                    helper.setText(R.id.tv_name, normalGoods.getGoodsName());
                } else {
                    helper.setText(R.id.tv_name, normalGoods.getAnotherName());
                }

                helper.setText(R.id.group_flag, group_flag);
                helper.setText(R.id.tv_price, String.format(Locale.getDefault(), "%s%.2f", StringUtils.getRMBSymbol(), normalGoods.getActualUnitPrice()));
                // An empty num is replaced by "0" and written back into the item, because
                // Double.parseDouble would throw on an empty string.
                if (StringUtils.isEmpty(normalGoods.getNum())) {
                    normalGoods.setNum("0");
                }

                helper.setText(R.id.tv_num, "x" + (int) Double.parseDouble(normalGoods.getNum()));
            }
        };

        ((MyListView) helper.getView(R.id.goods_list_array)).setAdapter(adapter);

        // The nested list gets its data only on a row marked last that has discount details. For
        // any other row, setmDatas is not called on the fresh adapter.
        if (item.isLast() && item.getList_DiscountCartGoodsDetails() != null) {
            adapter.setmDatas(item.getList_DiscountCartGoodsDetails());
        }

        // The first activity row appears only when DSpecID is non-empty and not "0". Its edit
        // button reports type 1 with this item.
        if(!StringUtils.isEmpty(item.getDSpecID()) && !"0".equals(item.getDSpecID())) {
            helper.setVisible(R.id.rl_active1, View.VISIBLE);
            helper.setText(R.id.tv_active1, item.getDSummary());
            helper.setOnClickListener(R.id.tv_edit1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChangeActive != null) {
                        mOnChangeActive.onChange(1, item);
                    }
                }
            });
        } else {
            helper.setVisible(R.id.rl_active1, View.GONE);
        }

        // The second activity row follows the same rule with NSpecID and reports type 2. The two
        // rows are decided independently of each other, so a row can show both, one, or neither.
        if(!StringUtils.isEmpty(item.getNSpecID()) && !"0".equals(item.getNSpecID())) {
            helper.setVisible(R.id.rl_active2, View.VISIBLE);
            helper.setText(R.id.tv_active2, item.getNTitle());
            helper.setOnClickListener(R.id.tv_edit2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChangeActive != null) {
                        mOnChangeActive.onChange(2, item);
                    }
                }
            });
        } else {
            helper.setVisible(R.id.rl_active2, View.GONE);
        }

        // In look mode, the box shows isChecked. Each touch dims the box while pressed and acts on
        // release; any other action, such as a move or cancel, restores full opacity with no
        // effect. Returning true consumes every event.
        if("look".equals(oper)) {
            if (item.isChecked()) {
                helper.setImageResource(R.id.iv_checked, R.mipmap.checked);
            } else {
                helper.setImageResource(R.id.iv_checked, R.mipmap.uncheck);
            }

            helper.setOnTouchListener(R.id.iv_checked, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            helper.getView(R.id.iv_checked).setAlpha(0.3f);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            // 恢复
                            helper.getView(R.id.iv_checked).setAlpha(1);
                            // The release outcome depends on checked and invalid. Checked and
                            // valid sends num "0" to onCartOper. Checked and invalid asks for
                            // "updateinfo". Unchecked and invalid opens a dialog offering update
                            // or delete. Unchecked and valid checks stock first.
                            if (item.isChecked() && !item.isIsInvalid()) {
                                if (mOnCartOper != null) {
                                    item.setNum("0");
                                    mOnCartOper.onCartOper(v, item);
                                }
                            } else if (item.isChecked() && item.isIsInvalid()) {
                                if (mOnOperClick != null) {
                                    mOnOperClick.onOperClick(item, "updateinfo");
                                }
                            } else if (item.isIsInvalid()) {
                                // 失效
                                final TipDialog dialog = new TipDialog(mContext, "该商品信息已失效,是否获取最新商品信息");
                                // Here both dialog buttons report an action. Confirm reports
                                // "updateinfo" and cancel reports "delete", so dismissing the
                                // dialog with the cancel button removes the item.
                                dialog.setConfirmText("是，立即获取");
                                dialog.setCancelText("否，删除该商品");
                                dialog.setConfirm(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mOnOperClick != null) {
                                            mOnOperClick.onOperClick(item, "updateinfo");
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setCancel(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mOnOperClick != null) {
                                            mOnOperClick.onOperClick(item, "delete");
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                // 是否是售罄商品
                                if (!StringUtils.isEmpty(item.getSGID()) && !"0".equals(item.getSGID())) {
                                    // 活动商品
                                    if (StringUtils.isEmpty(item.getSpecNum())) {
                                        // An empty SpecNum is stored back as "0". That means the
                                        // parse below treats it as sold out and the delete dialog
                                        // opens.
                                        item.setSpecNum("0");
                                    }

                                    // The stock value is parsed as a double and then truncated.
                                    // For example, "0.5" becomes 0 and counts as sold out, while
                                    // "1.0" becomes 1 and lets the selection go through with num
                                    // "0".
                                    if ((int) Double.parseDouble(item.getSpecNum()) <= 0) {
                                        // 售罄，删除
                                        // 弹窗，是否删除该商品
                                        final TipDialog dialog = new TipDialog(mContext, "该商品已售罄，是否立即删除该商品");
                                        dialog.setConfirmText("是，立即删除");
                                        dialog.setCancelText("否，暂不删除");
                                        dialog.setConfirm(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (mOnOperClick != null) {
                                                    mOnOperClick.onOperClick(item, "delete");
                                                }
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
                                    } else {
                                        if (mOnCartOper != null) {
                                            item.setNum("0");
                                            mOnCartOper.onCartOper(v, item);
                                        }
                                    }
                                } else {
                                    // 普通商品
                                    if (StringUtils.isEmpty(item.getGoodsNum())) {
                                        item.setGoodsNum("0");
                                    }

                                    // Goods that are not activity goods use GoodsNum with the same
                                    // rule. Zero or below opens the delete dialog, where only
                                    // confirm reports "delete". Otherwise onCartOper receives num
                                    // "0".
                                    if ((int) Double.parseDouble(item.getGoodsNum()) <= 0) {
                                        // 售罄，删除
                                        // 弹窗，是否删除该商品
                                        final TipDialog dialog = new TipDialog(mContext, "该商品已售罄，是否立即删除该商品");
                                        dialog.setConfirmText("是，立即删除");
                                        dialog.setCancelText("否，暂不删除");
                                        dialog.setConfirm(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (mOnOperClick != null) {
                                                    mOnOperClick.onOperClick(item, "delete");
                                                }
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
                                    } else {
                                        if (mOnCartOper != null) {
                                            item.setNum("0");
                                            mOnCartOper.onCartOper(v, item);
                                        }
                                    }
                                }


                            }
                            break;
                        }
                        default: {
                            helper.getView(R.id.iv_checked).setAlpha(1);
                            break;
                        }
                    }
                    // Returning true keeps the whole touch stream on this view, so the row's own
                    // click and long-click do not fire from touches on the box.
                    return true;
                }
            });
        } else {
            // In edit mode, the icon shows editChecked, a flag kept apart from isChecked.
            // Switching modes therefore keeps both selections.
            if (item.isEditChecked()) {
                helper.setImageResource(R.id.iv_checked, R.mipmap.checked);
            } else {
                helper.setImageResource(R.id.iv_checked, R.mipmap.uncheck);
            }

            helper.setOnTouchListener(R.id.iv_checked, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            helper.getView(R.id.iv_checked).setAlpha(0.3f);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            // 恢复
                            helper.getView(R.id.iv_checked).setAlpha(1);
                            // The toggle runs only while an onCartOper listener is set, although
                            // the listener is never called here. notifyDataSetChanged redraws
                            // every row so the icon matches the flipped flag.
                            if (mOnCartOper != null) {
                                item.setEditChecked(!item.isEditChecked());
                                notifyDataSetChanged();
                            }
                            break;
                        }
                        default: {
                            helper.getView(R.id.iv_checked).setAlpha(1);
                            break;
                        }
                    }
                    return true;
                }
            });
        }


        helper.setImageByUrl(R.id.iv_goods, item.getImg1());
        // Each listed specialType code shows its own fixed badge text. Any other code, including
        // 3, hides the badge.
        switch (item.getSpecialType()) {
            case 0:
                helper.setVisible(R.id.tv_spec_sale_flag, View.VISIBLE);
                helper.setText(R.id.tv_spec_sale_flag, "限时抢购");
                break;
            case 1:
                helper.setVisible(R.id.tv_spec_sale_flag, View.VISIBLE);
                helper.setText(R.id.tv_spec_sale_flag, "天天特惠");
                break;
            case 2:
                helper.setVisible(R.id.tv_spec_sale_flag, View.VISIBLE);
                helper.setText(R.id.tv_spec_sale_flag, "新品上市");
                break;
            case 4:
                helper.setVisible(R.id.tv_spec_sale_flag, View.VISIBLE);
                helper.setText(R.id.tv_spec_sale_flag, "轮播特卖");
                break;
            case 5:
                helper.setVisible(R.id.tv_spec_sale_flag, View.VISIBLE);
                helper.setText(R.id.tv_spec_sale_flag, "头条特卖");
                break;
            case 8:
                helper.setVisible(R.id.tv_spec_sale_flag, View.VISIBLE);
                helper.setText(R.id.tv_spec_sale_flag, "新人专区");
                break;
            case 20:
                helper.setVisible(R.id.tv_spec_sale_flag, View.VISIBLE);
                helper.setText(R.id.tv_spec_sale_flag, "售前福利");
                break;
            case 21:
                helper.setVisible(R.id.tv_spec_sale_flag, View.VISIBLE);
                helper.setText(R.id.tv_spec_sale_flag, "售后福利");
                break;
            default:
                helper.setVisible(R.id.tv_spec_sale_flag, View.GONE);
                break;
        }

        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        // The price is formatted with the currency symbol and two decimals in the default locale.
        // For example, 12.5 becomes the symbol followed by "12.50".
        helper.setText(R.id.tv_saleprice, String.format(Locale.getDefault(), "%s%.2f", StringUtils.getRMBSymbol(), item.getActualUnitPrice()));
        // An invalid item shows the invalid image and hides the quantity controls. showCartStatus
        // is skipped for it, so this bind attaches no add or subtract listeners.
        if (item.isIsInvalid()) {
            helper.setVisible(R.id.iv_saled_done, View.VISIBLE);
            helper.setVisible(R.id.ll_num_change, View.GONE);
            helper.setImageResource(R.id.iv_saled_done, R.mipmap.ic_good_invalid);
        } else {
            helper.setVisible(R.id.ll_num_change, View.VISIBLE);
            helper.setVisible(R.id.iv_saled_done, View.GONE);
            // 售罄状态的判断及显示
            showCartStatus(helper, item);
        }

        // Returning true consumes the long press, so the click listener below does not also fire
        // for it.
        helper.getView(R.id.cart_root).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnLongClick != null) {
                    mOnLongClick.onLongClick(item);
                }
                return true;
            }
        });

        // The row click reports the item unchanged. What the click does is left entirely to the
        // owner's listener.
        helper.setOnClickListener(R.id.cart_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    mOnClick.onClick(item);
                }
            }
        });
    }

    /**
     * Decides sold-out display and wires the quantity buttons. Activity goods, with an SGID that
     * is non-empty and not "0", use SpecNum, and other goods use GoodsNum. Empty values are
     * written back as "0", and a truncated value of zero or below hides the buttons behind the
     * sold-out image.
     */
    private void showCartStatus(final ViewHolder helper, final NormalGoods item) {
        if (!StringUtils.isEmpty(item.getSGID()) && !"0".equals(item.getSGID())) {
            // 活动商品
            if (StringUtils.isEmpty(item.getSpecNum())) {
                item.setSpecNum("0");
            }

            if ((int) Double.parseDouble(item.getSpecNum()) <= 0) {
                // 售罄
                helper.setVisible(R.id.ll_num_change, View.GONE);
                helper.setVisible(R.id.iv_saled_done, View.VISIBLE);
                helper.setImageResource(R.id.iv_saled_done, R.mipmap.ic_saled_done);
            } else {
                helper.setVisible(R.id.ll_num_change, View.VISIBLE);
                helper.setVisible(R.id.iv_saled_done, View.GONE);
            }
        } else {
            // 普通商品
            if (StringUtils.isEmpty(item.getGoodsNum())) {
                item.setGoodsNum("0");
            }

            if ((int) Double.parseDouble(item.getGoodsNum()) <= 0) {
                // 售罄
                helper.setVisible(R.id.ll_num_change, View.GONE);
                helper.setVisible(R.id.iv_saled_done, View.VISIBLE);
                helper.setImageResource(R.id.iv_saled_done, R.mipmap.ic_saled_done);
            } else {
                helper.setVisible(R.id.ll_num_change, View.VISIBLE);
                helper.setVisible(R.id.iv_saled_done, View.GONE);
            }
        }
        // 数量
        String num = item.getNum();

        // Drops everything from the last dot onward, so that Integer.parseInt below receives a
        // whole number. For example, "3.0" shows as "3", and "3.5" also shows as "3".
        if (!StringUtils.isEmpty(num) && num.contains(".")) {
            num = num.substring(0, num.lastIndexOf("."));
        }


        helper.setText(R.id.cart_num, num);
        // Counts above 1 set the clickable background here; others set the unclickable one.
        if (Integer.parseInt(num) > 1) {
            helper.setBackgroundResource(R.id.cart_sub, R.mipmap.market_category2_details_sub_clickable);
        } else {
            helper.setBackgroundResource(R.id.cart_sub, R.mipmap.market_category2_details_sub_unclickable);
        }
        helper.setOnTouchListener(R.id.cart_sub, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        helper.getView(R.id.cart_sub).setAlpha(0.3f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // 恢复
                        helper.getView(R.id.cart_sub).setAlpha(1);
                        if (mOnCartOper != null) {
                            // The current count is read from the cart_num text on screen, not from
                            // the item, because the item's num is overwritten with the change on
                            // each tap.
                            int num = Integer.parseInt(((TextView) helper.getView(R.id.cart_num)).getText().toString());
                            if (num > 1) {
                                item.setNum(String.valueOf("-1"));
                                mOnCartOper.onCartOper(v, item);

                                // The cart_num text is not changed here. Only the minus background
                                // is switched ahead of the expected result: starting from 2, the
                                // count would become 1 and the button turns unclickable, while
                                // starting from 3 it stays clickable. At 1, no change is sent.
                                if (num == 2) {
                                    helper.setBackgroundResource(R.id.cart_sub, R.mipmap.market_category2_details_sub_unclickable);
                                } else {
                                    helper.setBackgroundResource(R.id.cart_sub, R.mipmap.market_category2_details_sub_clickable);
                                }
                            } else {
                                helper.setBackgroundResource(R.id.cart_sub, R.mipmap.market_category2_details_sub_unclickable);
                            }
                        }
                        break;
                    }
                    default: {
                        helper.getView(R.id.cart_sub).setAlpha(1);
                        break;
                    }
                }
                return true;
            }
        });

        // The plus button has no upper bound in this code. Each release sends num "1" whenever the
        // listener is set, and any limit is left to the receiver.
        helper.setOnTouchListener(R.id.cart_add, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        helper.getView(R.id.cart_add).setAlpha(0.3f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // 恢复
                        helper.getView(R.id.cart_add).setAlpha(1);
                        if (mOnCartOper != null) {
                            // String.valueOf returns the given string, so num becomes the literal
                            // change "1".
                            item.setNum(String.valueOf("1"));
                            mOnCartOper.onCartOper(v, item);
                        }
                        break;
                    }
                    default: {
                        helper.getView(R.id.cart_add).setAlpha(1);
                        break;
                    }
                }
                return true;
            }
        });

    }

    /**
     * The same listener serves the selection box in look mode, both quantity buttons, and gates
     * the edit-mode toggle.
     */
    public void setmOnCartOper(OnCartOper onCartOper) {
        this.mOnCartOper = onCartOper;
    }

    public void setmOnChangeActive(OnChangeActive mOnChangeActive) {
        this.mOnChangeActive = mOnChangeActive;
    }

    public void setmOnLongClick(OnLongClick mOnLongClick) {
        this.mOnLongClick = mOnLongClick;
    }

    public void setmOnClick(OnClick mOnClick) {
        this.mOnClick = mOnClick;
    }

    public void setmOnOperClick(OnOperClick mOnOperClick) {
        this.mOnOperClick = mOnOperClick;
    }


    /**
     * The view argument is the touched view (iv_checked, cart_sub or cart_add). The goods argument
     * has num set to the change ("0", "-1" or "1"), not a total.
     */
    public interface OnCartOper {
        void onCartOper(View view, NormalGoods normalGoods);
    }

    /**
     * type is 1 when the change comes from the DSpecID row and 2 when it comes from the NSpecID
     * row.
     */
    public interface OnChangeActive {
        void onChange(int type, NormalGoods normalGoods);
    }

    /**
     * Called with the bound item when the row root is long-pressed. The press is always consumed,
     * whether or not a listener is set.
     */
    public interface OnLongClick {
        void onLongClick(NormalGoods normalGoods);
    }

    /**
     * Called with the bound item when the row root is tapped. Taps on the box or the quantity
     * buttons consume their own touches and do not reach it.
     */
    public interface OnClick {
        void onClick(NormalGoods normalGoods);
    }

    /**
     * The type string is "updateinfo" to refresh an invalid item or "delete" to remove an item.
     * These come from the selection box and its dialogs only.
     */
    public interface OnOperClick {
        void onOperClick(NormalGoods normalGoods, String type);
    }
}
