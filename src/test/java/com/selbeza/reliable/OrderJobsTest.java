/*
 * Drives the order screens reached from the me tab and from the pay code screen under Robolectric.
 * It covers lists filtered by state and paging, the row buttons for cancel, confirm receipt, urge
 * and complain, the detail screens, logistics, evaluations with a photo, and return applications.
 * The helpers build each next screen from the intent the previous one started, read list rows
 * without the pull-to-refresh header, and fake a camera shot by writing a JPEG to the path the
 * screen prepared. Each test begins with a restarted backend and a cleared FileProvider cache,
 * waits with waitFor for replies, and ends by draining the main looper in settle.
 */
package com.selbeza.reliable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.ui.ChatActivity;
import com.selbeza.reliable.activity.ChooseSelfTimeActivity;
import com.selbeza.reliable.activity.ChooseZTAddrListActivity;
import com.selbeza.reliable.market.activity.Category2DetailsActivity;
import com.selbeza.reliable.mine.activity.MineActivity;
import com.selbeza.reliable.mine.activity.PayCodeActivity;
import com.selbeza.reliable.mine.oderform.activity.EvaluateActivity;
import com.selbeza.reliable.mine.oderform.activity.EvaluateDetailsActivity;
import com.selbeza.reliable.mine.oderform.activity.ExpressInfoActivity;
import com.selbeza.reliable.mine.oderform.activity.GoodsEvaluateListActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderFormDetailsActivity;
import com.selbeza.reliable.mine.oderform.activity.ChooseTimeActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderFormListActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderFormSendDateActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderFormrReturnListActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderPayCodeDetailsActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderWaitPayFormDetailsActivity;
import com.selbeza.reliable.mine.oderform.activity.OrderWaitPayListActivity;
import com.selbeza.reliable.enumeration.OrderStatus;
import com.selbeza.reliable.mine.oderform.activity.ReturnReasonActivity;
import com.selbeza.reliable.mine.oderform.activity.ReturnWayActivity;
import com.selbeza.reliable.mine.oderform.activity.ZTDetailsActivity;
import com.selbeza.reliable.photo.Bimp;
import com.selbeza.reliable.bean.BusinessTime;
import com.selbeza.reliable.net.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders (issue 11): the lists by state, their row actions, details, logistics and evaluation, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends Screens {

    /** Each test changes orders: it starts from data.json's. */
    @Before
    public void freshBackend() {
        // The server is stopped before it is started so the start reloads the seeded orders. JUnit
        // 4 does not fix the order of the two @Before methods, and neither one needs the other to
        // have run first.
        backend.Server.stop();
        backend.Server.start();
    }

    /** FileProvider keeps the files folder it resolved first, and each test has another. */
    @Before
    public void freshFilesFolder() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Lets replies still on their way land before the next test. */
    @After
    public void settle() throws InterruptedException {
        // Idling ten times, 30 ms apart, lets callbacks from replies still in flight run here
        // rather than during the next test.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /**
     * This overload reads from a whole screen; the View overload below reads from a single row
     * built by an adapter.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The screen a tap on a row of the me tab starts, made from the tab's intent. */
    static <T extends Activity> ActivityController<T> fromMe(int row, Class<T> screen) {
        // A new MineActivity is built on every call, so each screen is reached from a fresh tab
        // and not from one left over from earlier steps.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(row).performClick();
        return next(mine, screen);
    }

    /** The screen the activity started last, made from its intent. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so a later call sees the next
        // started activity, or null if there is none.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The controller is returned rather than the activity so a caller can drive the lifecycle,
        // which the camera and chooser results need.
        return Robolectric.buildActivity(screen, next).setup();
    }

    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pulltolisview)).getRefreshableView();
    }

    /** The rows of a pull-to-refresh list, without its header. */
    static ListAdapter rows(Activity a) {
        ListAdapter list = list(a).getAdapter();
        // Unwrapping the header adapter makes row positions start at the first order. A list with
        // no adapter yet yields null.
        return list instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list).getWrappedAdapter() : list;
    }

    static View row(Activity a, int position) {
        // Each call inflates a new row view, so a view read here does not change when the list
        // later refreshes.
        return rows(a).getView(position, null, new LinearLayout(a));
    }

    /** The row's order number and state ("o2 待收货"). */
    static String order(Activity a, int position) {
        View row = row(a, position);
        // The id text and the state text are joined with a single space, so an assertion covers
        // both in one string.
        return text(row, R.id.item_order_form_list_order_id) + " " + text(row, R.id.item_order_form_list_order_status);
    }

    static OrderFormListActivity allOrders() {
        OrderFormListActivity orders = fromMe(R.id.rl_mine_order_form, OrderFormListActivity.class).get();
        // The default user has seven orders, and the wait ends only once all of them are listed.
        waitFor(() -> rows(orders).getCount() == 7);
        return orders;
    }

    @Test
    public void ordersListByStateNewestFirst() {
        logIn();
        OrderFormListActivity all = allOrders();
        assertEquals("全部订单", text(all, R.id.tv_title_center_text));
        // Newest first: position 0 is the most recent order and position 5 the older, completed
        // one.
        assertEquals("仓库编号:1 待发货", order(all, 0)); // o7
        assertEquals("仓库编号:1 订单完成", order(all, 5)); // o5
        assertTrue(text(row(all, 0), R.id.item_order_form_list_money_sum).startsWith("总价：￥27.0"));

        // The till payment at the last position is checked through its amount view, shown negative
        // with two decimals.
        assertEquals("-39.90", text(row(all, 6), R.id.amount)); // o8, paid at a till

        OrderFormListActivity toReceive = fromMe(R.id.ll_wait_sh, OrderFormListActivity.class).get();
        waitFor(() -> rows(toReceive).getCount() == 2);
        assertEquals("待收货", text(toReceive, R.id.tv_title_center_text));
        // The first to-receive row must carry the later of that state's order times, which keeps
        // the newest-first order in this filtered list too.
        assertEquals("下单时间：2026-12-14 18:05:00", text(row(toReceive, 0), R.id.item_order_form_list_time));

        OrderFormListActivity toEvaluate = fromMe(R.id.ll_wait_pj, OrderFormListActivity.class).get();
        waitFor(() -> rows(toEvaluate).getCount() == 2);
        // The evaluate button shows only on an order still waiting for evaluation; once an order
        // has been evaluated the button is hidden.
        assertEquals(View.VISIBLE, row(toEvaluate, 0).findViewById(R.id.pj).getVisibility()); // o4
        assertEquals(View.GONE, row(toEvaluate, 1).findViewById(R.id.pj).getVisibility()); // o5, evaluated
    }

    @Test
    public void pullingUpAFullPageLoadsTheNextPage() {
        logIn("13800000002", "1234567"); // 11 orders
        OrderFormListActivity all = fromMe(R.id.rl_mine_order_form, OrderFormListActivity.class).get();
        // A page holds ten rows, so only ten of the eleven orders are shown at first.
        waitFor(() -> rows(all).getCount() == 10);
        // The activity's pull-up handler is called directly instead of simulating a drag gesture.
        all.onPullUpToRefresh((PullToRefreshListView) all.findViewById(R.id.pulltolisview));
        waitFor(() -> rows(all).getCount() == 11);
        // The eleventh row, at position 10, is the oldest order, appended after the first page.
        assertEquals("下单时间：2026-11-01 12:00:00", text(row(all, 10), R.id.item_order_form_list_time));
    }

    @Test
    public void paymentRecordsListTheTillOrdersAndOpenTheirDetails() {
        logIn();
        PayCodeActivity payCode = fromMe(R.id.rl_paycode, PayCodeActivity.class).get();
        // The title bar's right-hand button on the pay code screen opens the payment records list.
        payCode.findViewById(R.id.ll_title_right).performClick();
        OrderFormListActivity records = next(payCode, OrderFormListActivity.class).get();
        waitFor(() -> rows(records).getCount() == 1);
        assertEquals("付款记录", text(records, R.id.tv_title_center_text));
        assertEquals("城南商圈", text(row(records, 0), R.id.markename));
        // Position 1 is the first record, because the refresh header sits at position 0.
        list(records).performItemClick(null, 1, 0);
        OrderPayCodeDetailsActivity details = next(records, OrderPayCodeDetailsActivity.class).get();
        waitFor(() -> "o8".equals(text(details, R.id.orderid)));
        // The amount is built with the same %.2f format, so 39.9 is expected as 39.90 after the
        // currency sign.
        assertEquals(String.format("%s%.2f", "￥", 39.9), text(details, R.id.amount));
        assertEquals("余额支付", text(details, R.id.payway));
        assertEquals("交易成功", text(details, R.id.paystatus));
        assertEquals("PC202611201915000001", text(details, R.id.liushuiorderid));
    }

    @Test
    public void cancellingAnUnpaidOrderEmptiesTheUnpaidList() {
        logIn();
        OrderFormListActivity unpaid = fromMe(R.id.ll_wait_pay, OrderFormListActivity.class).get();
        waitFor(() -> rows(unpaid).getCount() == 1);
        // The cancel button asks for confirmation; the order is cancelled only through the
        // dialog's positive button.
        row(unpaid, 0).findViewById(R.id.order_form_cancel).performClick();
        AlertDialog sure = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The empty view showing confirms that the only unpaid order has left this list.
        waitFor(() -> unpaid.findViewById(R.id.no_order).getVisibility() == View.VISIBLE);

        OrderFormListActivity all = allOrders();
        // The cancelled order stays in the full list, now at position 1 and in the cancelled
        // state.
        assertEquals("仓库编号:1 取消订单", order(all, 1)); // o1
    }

    @Test
    public void confirmingReceiptMovesTheOrderToEvaluate() {
        logIn();
        OrderFormListActivity toReceive = fromMe(R.id.ll_wait_sh, OrderFormListActivity.class).get();
        waitFor(() -> rows(toReceive).getCount() == 2);
        // The first to-receive row is confirmed; the list must then shrink from two rows to one.
        row(toReceive, 0).findViewById(R.id.order_form_received).performClick(); // o2
        waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> rows(toReceive).getCount() == 1);

        OrderFormListActivity toEvaluate = fromMe(R.id.ll_wait_pj, OrderFormListActivity.class).get();
        // The confirmed order joins the to-evaluate list, which grows from two rows to three, and
        // the new row offers evaluation.
        waitFor(() -> rows(toEvaluate).getCount() == 3);
        assertEquals(View.VISIBLE, row(toEvaluate, 0).findViewById(R.id.pj).getVisibility());
    }

    @Test
    public void urgingAnOrderTwiceOffersToCallTheShop() {
        logIn();
        OrderFormListActivity all = allOrders();
        View o7 = row(all, 0);
        assertEquals(View.VISIBLE, o7.findViewById(R.id.order_cui).getVisibility());
        o7.findViewById(R.id.order_cui).performClick();
        waitFor(() -> "已催单，商家会尽快处理".equals(ShadowToast.getTextOfLatestToast()));

        // The same row view is clicked again; this time the answer is a dialog offering the shop's
        // number instead of a toast.
        o7.findViewById(R.id.order_cui).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("联系商家13800000009", ((TextView) call.findViewById(R.id.talk_respond_desc)).getText().toString());
        // Confirming starts ACTION_DIAL with a tel: URI, which opens the dialer with the number
        // filled in rather than placing the call.
        call.findViewById(R.id.confirm).performClick();
        Intent dial = shadowOf(all).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000009", dial.getDataString());
    }

    @Test
    public void complainingOpensTheChatWithTheAreasServicePerson() {
        logIn();
        OrderFormListActivity all = allOrders();
        // the complaint button of a row (hidden in each state the list shows)
        row(all, 3).findViewById(R.id.tousu).performClick(); // o3
        // peekNextStartedActivity leaves the intent in the queue, so the wait does not use up the
        // intent that is read after it.
        waitFor(() -> {
            Intent chat = shadowOf(all).peekNextStartedActivity();
            return chat != null && ChatActivity.class.getName().equals(chat.getComponent().getClassName());
        });
        assertEquals("13800000009", shadowOf(all).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void pickupOrderDetailsShowTheGoodsThePickupCodeAndOpenAGoods() {
        logIn();
        OrderFormListActivity all = allOrders();
        // Position 4 under the header is data row 3, the pickup order.
        list(all).performItemClick(null, 4, 0); // o3, under the list's refresh header
        OrderFormDetailsActivity details = next(all, OrderFormDetailsActivity.class).get();
        ListView goods = details.findViewById(R.id.goodslistview);
        // The goods adapter is set only after the reply, so the wait checks for null before
        // counting.
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        assertEquals("订单号：o3", text(details, R.id.orderid));
        View nuts = goods.getAdapter().getView(1, null, goods);
        assertEquals("每日坚果", text(nuts, R.id.sure_order_form_othername));
        assertEquals("x2", text(nuts, R.id.sure_order_form_num));
        // 8.50 + 2 x 39.90 + 3.00 delivery
        assertEquals(String.format("%s%.2f", "￥", 91.3), text(details, R.id.shouldpay));
        // This order offers no pay button, while its pickup section is shown.
        assertEquals(View.GONE, details.findViewById(R.id.gopay).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_zt).getVisibility());

        details.findViewById(R.id.pickgoodscode).performClick();
        ZTDetailsActivity code = next(details, ZTDetailsActivity.class).get();
        // The pickup screen shows the order's code as text and also renders an image for it.
        assertEquals("83061274", text(code, R.id.et_zt_code));
        assertNotNull(((android.widget.ImageView) code.findViewById(R.id.iv_er_code)).getDrawable());

        // The goods list has no header, so position 1 is the second goods line, the same one
        // checked above.
        goods.performItemClick(null, 1, 0);
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent detail = shadowOf(details).getNextStartedActivity();
        assertEquals(Category2DetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("goodsid"));
    }

    @Test
    public void logisticsShowTheOrdersStepsNewestFirstWithTheCourier() {
        logIn();
        OrderFormListActivity toReceive = fromMe(R.id.ll_wait_sh, OrderFormListActivity.class).get();
        waitFor(() -> rows(toReceive).getCount() == 2);
        row(toReceive, 0).findViewById(R.id.order_form_logisticsinfo).performClick(); // o2
        ExpressInfoActivity steps = next(toReceive, ExpressInfoActivity.class).get();
        ListView list = steps.findViewById(R.id.listView);
        // The logistics reply fills three steps; position 0 is the newest one, and only that step
        // carries the courier section.
        waitFor(() -> list.getAdapter().getCount() == 3);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("配送员已取货，正在配送", text(newest, R.id.info_content));
        assertEquals("2026-12-14 18:40:00", text(newest, R.id.info_time));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.rl_stuffinfo).getVisibility());
        assertTrue(text(newest, R.id.tv_content).contains("张师傅"));
        // The oldest step, the order being submitted, comes last at position 2.
        assertEquals("订单已提交", text(list.getAdapter().getView(2, null, list), R.id.info_content));
    }

    /** Takes a picture with the camera the screen opened (a small JPEG where it asked) and returns to the screen. */
    static void takePicture(ActivityController<? extends Activity> screen, int grid) {
        Activity a = screen.get();
        ((android.widget.GridView) a.findViewById(grid)).performItemClick(null, 0, 0); // the "add" cell
        // Tapping the add cell opens a popup window, read through the application's shadow, which
        // offers the camera.
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The last entry of Bimp.drr is taken as the path the screen prepared for the capture; no
        // camera app runs, so the test writes the picture there itself.
        File photo = new File(Bimp.drr.get(Bimp.drr.size() - 1));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 bitmap compressed as JPEG at quality 90 gives a small, valid image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // The IOException is rethrown unchecked so the helper does not have to declare it.
            throw new RuntimeException(e);
        }
        // Pausing before the result and resuming after it follows Android's order, where
        // onActivityResult runs before onResume.
        screen.pause();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        screen.resume();
    }

    @Test
    public void evaluatingAnOrderAndItsGoodsWithAPhotoShowsInTheGoodsEvaluations() {
        logIn();
        OrderFormListActivity toEvaluate = fromMe(R.id.ll_wait_pj, OrderFormListActivity.class).get();
        waitFor(() -> rows(toEvaluate).getCount() == 2);
        row(toEvaluate, 0).findViewById(R.id.pj).performClick(); // o4
        ActivityController<EvaluateActivity> controller = next(toEvaluate, EvaluateActivity.class);
        EvaluateActivity evaluate = controller.get();
        ListView goods = evaluate.findViewById(R.id.listview);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        ((TextView) evaluate.findViewById(R.id.cet_evaluate)).setText("送货很快，服务周到");
        evaluate.findViewById(R.id.goodsStar3).performClick(); // one tap scores three, and three show
        // The score is read from the activity's private field by reflection, and it is held as the
        // string 3.
        assertEquals("3", org.robolectric.util.ReflectionHelpers.getField(evaluate, "ProductConfDegree"));
        // The fourth star still shows the unselected image, so exactly three stars are lit.
        assertEquals(R.mipmap.star_unselected, shadowOf(((android.widget.ImageView) evaluate.findViewById(R.id.goodsStar4)).getDrawable()).getCreatedFromResId());
        evaluate.findViewById(R.id.ll_service_submit).performClick();
        waitFor(() -> "服务评价成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "已评价".equals(text(evaluate, R.id.tv_service)));
        assertEquals(View.GONE, evaluate.findViewById(R.id.ll_service_content).getVisibility());

        View juice = goods.getAdapter().getView(0, null, goods);
        assertEquals("鲜榨橙汁", text(juice, R.id.sure_order_form_othername));
        juice.findViewById(R.id.ll_goods_submit).performClick();
        ActivityController<EvaluateDetailsActivity> detailsController = next(evaluate, EvaluateDetailsActivity.class);
        EvaluateDetailsActivity details = detailsController.get();
        assertEquals("鲜榨橙汁", text(details, R.id.tv_goods_name));
        takePicture(detailsController, R.id.noScrollgridview);
        // After the shot, Bimp.bmp holds exactly one bitmap, the one made from the written JPEG.
        assertEquals(1, Bimp.bmp.size());
        ((android.widget.GridView) details.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0); // the picture
        Intent preview = shadowOf(details).getNextStartedActivity();
        assertEquals(com.selbeza.reliable.photo.ShowPhotoActivity.class.getName(), preview.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(com.selbeza.reliable.photo.ShowPhotoActivity.class, preview).setup().get();
        // The preview must show a bitmap equal to the one held in Bimp.bmp.
        assertEquals(Bimp.bmp.get(0), ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) shown.findViewById(R.id.iv_show_photo)).getDrawable()).getBitmap());
        ((TextView) details.findViewById(R.id.ect_evaluate_content)).setText("橙汁很新鲜，下次还买");
        // The title bar's right-hand button submits the goods evaluation; the screen finishing
        // marks the reply, and the toast is read afterwards.
        details.findViewById(R.id.ll_title_right).performClick();
        waitFor(details::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The finished details screen is taken through stop and destroy so its teardown runs
        // before the evaluation list is built.
        detailsController.pause().stop().destroy();

        // The evaluation list is opened with a hand-made intent that carries the goods id and the
        // all-evaluations category extras.
        Intent read = new Intent().putExtra("goodsid", "104").putExtra("KEY_CATEGORY", "VALUE_STRING_EVALUATION_ALL");
        GoodsEvaluateListActivity evaluations = Robolectric.buildActivity(GoodsEvaluateListActivity.class,
                read.setClass(evaluate, GoodsEvaluateListActivity.class)).setup().get();
        waitFor(() -> rows(evaluations).getCount() == 2);
        View mine = row(evaluations, 0);
        assertEquals("橙汁很新鲜，下次还买", text(mine, R.id.tv_content));
        // The new evaluation comes first and shows its one picture in its grid.
        assertEquals(1, ((android.widget.GridView) mine.findViewById(R.id.myGrid)).getAdapter().getCount());

        // all evaluated: the order is done
        controller.pause().resume();
        // After the goods evaluation, the to-evaluate list still has two rows, but the first order
        // no longer offers evaluation.
        OrderFormListActivity after = fromMe(R.id.ll_wait_pj, OrderFormListActivity.class).get();
        waitFor(() -> rows(after).getCount() == 2);
        assertEquals(View.GONE, row(after, 0).findViewById(R.id.pj).getVisibility());
    }

    @Test
    public void anEvaluationOfFewerThanFourCharactersIsRefused() {
        logIn();
        // The evaluate screen is opened straight from an intent that carries only the order id,
        // without going through the list.
        Intent intent = new Intent().putExtra("orderid", "o4");
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), EvaluateActivity.class)).setup().get();
        ListView goods = evaluate.findViewById(R.id.listview);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        ((TextView) evaluate.findViewById(R.id.cet_evaluate)).setText("很好");
        evaluate.findViewById(R.id.ll_service_submit).performClick();
        // The toast is checked at once without waitFor, so the two-character text is refused on
        // the screen itself, before any reply.
        assertEquals("至少评论4个字", ShadowToast.getTextOfLatestToast());
    }

    /** The return list's row of an order, its goods line: the screen its 申请退货 opens. */
    static ActivityController<ReturnReasonActivity> applyFor(OrderFormrReturnListActivity returns, int order) {
        // Each return-list row holds a nested ListView of goods lines, and the apply button of its
        // first line opens the reason screen.
        ListView goods = row(returns, order).findViewById(R.id.item_order_form_list_image);
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_apply_return).performClick();
        return next(returns, ReturnReasonActivity.class);
    }

    @Test
    public void returningGoodsWithAPhotoToADropOffPointIsAppliedAndShowsInProgress() {
        logIn();
        ActivityController<OrderFormrReturnListActivity> listController = fromMe(R.id.ll_return, OrderFormrReturnListActivity.class);
        OrderFormrReturnListActivity returns = listController.get();
        waitFor(() -> rows(returns) != null && rows(returns).getCount() == 2);
        ActivityController<ReturnReasonActivity> reasonController = applyFor(returns, 0); // o4
        ReturnReasonActivity reason = reasonController.get();
        assertEquals("鲜榨橙汁", text(reason, R.id.tv_goods_name));
        ((TextView) reason.findViewById(R.id.et_reason)).setText("包装破损，漏了");
        takePicture(reasonController, R.id.noScrollgridview);
        reason.findViewById(R.id.tv_next).performClick();
        // The next screen starts only after a reply, so the wait checks for it with peek, leaving
        // the intent for next.
        waitFor(() -> shadowOf(reason).peekNextStartedActivity() != null);
        ReturnWayActivity way = next(reason, ReturnWayActivity.class).get();
        // The imgs extra already holds a server path, so the picture was uploaded before the way
        // screen opened.
        assertTrue(way.getIntent().getStringExtra("imgs").startsWith("/Content/images/return/"));

        way.findViewById(R.id.tv_send_normal).performClick(); // to a drop-off point
        way.findViewById(R.id.rl_zt_addr).performClick();
        // Peeking keeps the intent queued for next to build the chooser, while pickPoint is kept
        // to deliver the result back to the way screen.
        Intent pickPoint = shadowOf(way).peekNextStartedActivity();
        ChooseZTAddrListActivity points = next(way, ChooseZTAddrListActivity.class).get();
        waitFor(() -> rows(points).getCount() == 2);
        // Position 2 under the header is the second drop-off point.
        list(points).performItemClick(null, 2, 0); // the second point, under the header
        assertTrue(points.isFinishing());
        // The chooser was built on its own, so its result intent is handed to the way screen by
        // hand with result code 0.
        shadowOf(way).receiveResult(pickPoint, 0, shadowOf(points).getResultIntent());
        assertEquals("桃园小区南门便利店", text(way, R.id.tv_address));

        way.findViewById(R.id.rl_zt_time).performClick();
        Intent pickTime = shadowOf(way).peekNextStartedActivity();
        ChooseSelfTimeActivity times = next(way, ChooseSelfTimeActivity.class).get();
        ListView timeList = times.findViewById(R.id.pulltolisview);
        // This time list has no header, so position 0 is the only slot.
        waitFor(() -> timeList.getAdapter().getCount() == 1);
        timeList.performItemClick(null, 0, 0);
        shadowOf(way).receiveResult(pickTime, 0, shadowOf(times).getResultIntent());
        assertEquals("10:00-20:00", text(way, R.id.tv_zt_time));

        way.findViewById(R.id.tv_submit).performClick();
        waitFor(way::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // A successful submit also finishes the reason screen behind the way screen.
        assertTrue(reason.isFinishing());
        // a second application for the line is refused, not as a flash-sale limit
        way.findViewById(R.id.tv_submit).performClick();
        // The wait ends once the progress dialog is gone, and the toast is then checked to still
        // hold the first success text, so the second attempt showed no new success.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());

        // The progress tab switches the list to applications; the new one comes first with one
        // item and the applied state.
        returns.findViewById(R.id.tv_progress).performClick();
        waitFor(() -> rows(returns).getCount() == 2);
        View applied = row(returns, 0);
        assertEquals("鲜榨橙汁", text(applied, R.id.sure_order_form_othername));
        assertEquals("共1件", text(applied, R.id.sure_order_form_num));
        assertEquals("已申请", text(applied, R.id.item_order_form_list_order_status));
    }

    @Test
    public void aReturnPickedUpAtTheDoorIsStoredWithThePickedDateAndTime() {
        logIn();
        BusinessTime hours = new BusinessTime(); // the area's hours, as the home tab read them (YingyeTime) at noon
        hours.setStartDeliveryTime("08:00:00");
        hours.setEndDeliveryTime("22:00:00");
        hours.setCurrentTime("12:00:00");
        // The hours are set before any screen opens, so the time chooser builds its slots from
        // them.
        AppUtils.getApplication().setmBusinessTime(hours);
        OrderFormrReturnListActivity returns = fromMe(R.id.ll_return, OrderFormrReturnListActivity.class).get();
        waitFor(() -> rows(returns) != null && rows(returns).getCount() == 2);
        ReturnReasonActivity reason = applyFor(returns, 0).get(); // o4
        ((TextView) reason.findViewById(R.id.et_reason)).setText("橙汁不新鲜");
        reason.findViewById(R.id.tv_next).performClick();
        waitFor(() -> shadowOf(reason).peekNextStartedActivity() != null);
        ReturnWayActivity way = next(reason, ReturnWayActivity.class).get(); // door pickup
        ((TextView) way.findViewById(R.id.cet_addr)).setText("3栋101");

        way.findViewById(R.id.rl_date).performClick();
        Intent pickDate = shadowOf(way).peekNextStartedActivity();
        OrderFormSendDateActivity dates = next(way, OrderFormSendDateActivity.class).get();
        ((ListView) dates.findViewById(R.id.lv_senddate)).performItemClick(null, 1, 1); // tomorrow
        // The date chooser's result is delivered by hand, as with the other choosers.
        shadowOf(way).receiveResult(pickDate, 0, shadowOf(dates).getResultIntent());
        // Tomorrow is computed as now plus 86,400,000 ms and formatted in the default time zone,
        // the same way the screen is expected to show it.
        String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        assertEquals(tomorrow, text(way, R.id.tv_date));

        way.findViewById(R.id.rl_time).performClick();
        Intent pickTime = shadowOf(way).peekNextStartedActivity();
        ChooseTimeActivity times = next(way, ChooseTimeActivity.class).get();
        ListView timeList = times.findViewById(R.id.pulltolisview);
        // Worked count: one-hour slots from 08:00 to 22:00 give 22 - 8 = 14 rows.
        waitFor(() -> timeList.getAdapter().getCount() == 14); // the area's delivery hours, 08:00 to 22:00
        // Position 1 is the second slot, 09:00-10:00.
        timeList.performItemClick(null, 1, 1);
        shadowOf(way).receiveResult(pickTime, 0, shadowOf(times).getResultIntent());
        assertEquals("09:00-10:00", text(way, R.id.tv_time));

        way.findViewById(R.id.tv_submit).performClick();
        waitFor(way::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // The stored application is read back straight from the backend through
        // GoodsJobsTest.post, with the logged-in token and user id.
        String stored = GoodsJobsTest.post("/ShoppingCart/ShoppingReturn.aspx", "action", "GetGoodsReturn", "operation", "1",
                "Token", AppUtils.getUserInfo("TOKEN"), "UserID", AppUtils.getUserInfo("USERID"), "dataindex", "1", "datasize", "10");
        assertTrue(stored, stored.contains("\"Reason\":\"橙汁不新鲜\",\"ReturnType\":1,"));
        // The pick time stored is the chosen date and slot joined by a space.
        assertTrue(stored, stored.contains("\"PickTime\":\"" + tomorrow + " 09:00-10:00\""));
    }

    @Test
    public void anApplicationInProgressCanBeCancelled() {
        logIn();
        OrderFormrReturnListActivity returns = fromMe(R.id.ll_return, OrderFormrReturnListActivity.class).get();
        waitFor(() -> rows(returns) != null && rows(returns).getCount() == 2);
        returns.findViewById(R.id.tv_progress).performClick();
        // Of the two rows, only one is an application in progress.
        waitFor(() -> rows(returns).getCount() == 1);
        assertEquals("已申请", text(row(returns, 0), R.id.item_order_form_list_order_status));
        row(returns, 0).findViewById(R.id.ll_cancel_return).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row changes to the cancelled state in place, and its cancel button is hidden.
        assertEquals("取消申请", text(row(returns, 0), R.id.item_order_form_list_order_status));
        assertEquals(View.GONE, row(returns, 0).findViewById(R.id.ll_cancel_return).getVisibility());

        // A new return screen queries again, which shows the cancellation was kept by the backend
        // and not only on screen.
        OrderFormrReturnListActivity again = fromMe(R.id.ll_return, OrderFormrReturnListActivity.class).get();
        waitFor(() -> rows(again) != null && rows(again).getCount() == 2);
        again.findViewById(R.id.tv_progress).performClick();
        waitFor(() -> rows(again).getCount() == 1 && "取消申请".equals(text(row(again, 0), R.id.item_order_form_list_order_status)));
    }

    @Test
    public void aReturnWithoutAReasonIsRefused() {
        logIn();
        OrderFormrReturnListActivity returns = fromMe(R.id.ll_return, OrderFormrReturnListActivity.class).get();
        waitFor(() -> rows(returns) != null && rows(returns).getCount() == 2);
        ReturnReasonActivity reason = applyFor(returns, 0).get();
        reason.findViewById(R.id.tv_next).performClick();
        assertEquals("请填写退货理由", ShadowToast.getTextOfLatestToast());
        // With no reason entered, a toast is shown and no screen is started, so the queue of
        // started activities is empty.
        assertEquals(null, shadowOf(reason).getNextStartedActivity());
    }

    /** The older unpaid list (nothing in the app opens it) with the extras its code reads, and its details screen. */
    @Test
    public void olderUnpaidListAndDetailsShowTheOrderAndOfferTheBalance() {
        logIn();
        // The liststatus extra selects which orders the older list loads, here the unpaid ones.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderWaitPayListActivity.class)
                .putExtra("liststatus", OrderStatus.WAIT_PAY);
        OrderWaitPayListActivity unpaid = Robolectric.buildActivity(OrderWaitPayListActivity.class, intent).setup().get();
        waitFor(() -> rows(unpaid).getCount() == 1);
        assertEquals("待付款", text(unpaid, R.id.tv_title_center_text));
        View o1 = row(unpaid, 0);
        assertEquals("订单编号：SM20261215102000o1", text(o1, R.id.item_order_form_list_order_id));
        assertEquals("共2件商品", text(o1, R.id.item_order_form_list_goods_category));

        // Position 1 under the header opens the only unpaid order.
        list(unpaid).performItemClick(null, 1, 0);
        OrderWaitPayFormDetailsActivity details = next(unpaid, OrderWaitPayFormDetailsActivity.class).get();
        assertEquals("小明", text(details, R.id.user_name));
        assertEquals("实付金额：￥20.0", text(details, R.id.order_form_details_total)); // 2 x 8.50 and 3.00 delivery
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_order_form_details_goods).getVisibility());
        ListView goods = details.findViewById(R.id.order_form_details_listview);
        View biscuits = goods.getAdapter().getView(0, null, goods);
        assertEquals("x2", text(biscuits, R.id.sure_order_form_num));
        assertEquals("¥8.50", text(biscuits, R.id.sure_order_form_price));

        // btn1 on the details screen starts the pay screen with the balance extras, and the wait
        // lets the balance reply arrive first.
        details.findViewById(R.id.btn1).performClick();
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(com.selbeza.reliable.mine.oderform.activity.SMPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("58.5", pay.getStringExtra("rest"));
        assertTrue(pay.getBooleanExtra("isrestpay", false));
        // The pay screen gets the order code, not the short order id.
        assertEquals("SM20261215102000o1", pay.getStringExtra("ordercode"));
    }
}
