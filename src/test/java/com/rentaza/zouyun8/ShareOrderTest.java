/*
 * Exercises the share-order screens against a reset shop server, with Bimp's static picture lists
 * and the Utils click guard cleared before each test. pageView and page find a pager page through
 * the tag a FragmentPagerAdapter gives its fragments, row builds a fresh row view from an adapter,
 * and openShared chains these to reach one item's share-orders. PhoneAlbum answers media queries
 * with a single picture, and photo answers a camera request with a written JPEG, so posting runs
 * without a device. pull sends a real touch drag to a pull-to-refresh list and returns the page
 * that drag asked for.
 */
package com.rentaza.zouyun8;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrevo.common.util.Utils;
import com.rentaza.zouyun8.adapter.MyShareOrderListViewAdapter1;
import com.rentaza.zouyun8.fragment.MyBaskActivity;
import com.rentaza.zouyun8.logic.BaskAddActivity;
import com.rentaza.zouyun8.logic.Bimp;
import com.rentaza.zouyun8.logic.DisplayAlbumActivity;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfo;
import com.rentaza.zouyun8.logic.UserInfoHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zcw.PictureDialog;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qzone.QZone;

import java.util.List;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share-order lists (MyBaskActivity), one item's share-orders (Baskingactivity) and
 * the zoom, posting a share-order with photos (BaskAddActivity), and sharing an item.
 */
@RunWith(AppRunner.class)
public class ShareOrderTest {

	@Before
	public void server() throws Exception {
		ShopServer.start().reset();
		// The picked pictures and the double-tap guard are static and outlive a test.
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Bimp.max = 0;
		// lastClickTime is private and static, so reflection resets it to zero; otherwise a first
		// tap soon after the previous test's last one could be dropped as a double tap.
		Field last = Utils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0L);
	}

	static void login(String uid) {
		UserInfo user = new UserInfo();
		user.setUid(uid);
		// The token follows the seeded pattern "tok" + uid + "seed", which Rows also uses for user
		// 10001.
		user.setToken("tok" + uid + "seed");
		UserInfoHelper.updateRegistUserInfo(user);
	}

	/** Page pos of the share-order pager, and its list. */
	static View pageView(FragmentActivity a, int pos) {
		// FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position; a
		// page not yet created gives null here, and getView then throws.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.my_share_viewpager + ":" + pos);
		return f.getView();
	}

	static ListView page(FragmentActivity a, int pos) {
		return (ListView) pageView(a, pos).findViewById(R.id.com_listview_flash1);
	}

	static View row(AdapterView<?> list, int i) {
		// convertView is null, so this is a new view built from the adapter's current data, not
		// the one on screen; checks read it and clicks pass it on.
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void click(AdapterView<?> list, int i) {
		list.performItemClick(row(list, i), i, i);
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Opens the 已晒单 tab (rows rows, the first named name) and the first item's share-order. */
	static Baskingactivity openShared(final MyBaskActivity bask, final int rows, String name) throws Exception {
		((ViewGroup) ((ViewGroup) bask.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) bask.findViewById(R.id.my_share_viewpager)).getCurrentItem());
		// rows lets callers wait for the shared count they expect: 1 at first, 2 after a post.
		Wait.until(() -> page(bask, 1).getCount() == rows);
		assertEquals(name, text(row(page(bask, 1), 0), R.id.share_order_list_item_qishu));
		click(page(bask, 1), 0);
		// The intent captured from the click builds the item screen, which then loads that item's
		// share-orders.
		Baskingactivity item = Robolectric.buildActivity(Baskingactivity.class, next(bask)).setup().get();
		final ListView shares = (ListView) item.findViewById(R.id.com_listview_flash1);
		Wait.until(() -> shares.getCount() == 1);
		return item;
	}

	@Test
	public void listsOpenAnItemsShareOrdersAndZoomAPicture() throws Exception {
		login("10001");
		final MyBaskActivity bask = Robolectric.buildActivity(MyBaskActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) bask.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals("未晒单", ((TextView) tabs.getChildAt(0)).getText().toString());
		// Tab 0 lists won prizes not yet shared, and user 10001 has one.
		Wait.until(() -> page(bask, 0).getCount() == 1);
		View won = row(page(bask, 0), 0);
		assertEquals("纸尿裤 L码", text(won, R.id.share_order_list_item_qishu));
		assertEquals("去晒单", text(won, R.id.share_order_list_item_qusaidan));

		Baskingactivity item = openShared(bask, 1, "保湿面膜 10片");
		View share = row((ListView) item.findViewById(R.id.com_listview_flash1), 0);
		assertEquals("面膜不错，拼得划算", text(share, R.id.share_order_list_item_xinqiang));
		AdapterView<?> grid = (AdapterView<?>) share.findViewById(R.id.share_order_list_item_shanjiao_grid_views);
		// The share has one picture, and clicking it starts the zoom screen.
		assertEquals(1, grid.getCount());
		click(grid, 0);

		Intent zoom = next(item);
		assertEquals(ZoomInActivity.class.getName(), zoom.getComponent().getClassName());
		ZoomInActivity z = Robolectric.buildActivity(ZoomInActivity.class, zoom).setup().get();
		ViewPager pictures = (ViewPager) z.findViewById(R.id.viewpager);
		assertEquals(1, pictures.getAdapter().getCount());
		final ImageView picture = (ImageView) pictures.getChildAt(0);
		// The picture arrives later; the wait ends when a drawable of width 120 is set.
		Wait.until(() -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() == 120);
		item.findViewById(R.id.titleBt_left).performClick();
		bask.findViewById(R.id.titleBt_left).performClick();
		assertTrue(item.isFinishing() && bask.isFinishing());
		// Leaving the list screen sets RESULT_OK for whatever opened it.
		assertEquals(Activity.RESULT_OK, shadowOf(bask).getResultCode());
	}

	/** The phone's media store with one picture, at path, in one album. */
	public static class PhoneAlbum extends ContentProvider {
		/**
		 * Set by the test before the provider is registered, and read again on each query.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] { "1", path, "7", "Camera" });
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as ready; the other overrides support no writes.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	/** Taps the grid's add cell, picks 拍照 and answers the camera with a w x h picture. */
	static void photo(BaskAddActivity add, int w, int h) throws Exception {
		// Moving the clock on by a second lets this tap pass the double-tap guard after the
		// previous one.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		AdapterView<?> grid = (AdapterView<?>) add.findViewById(R.id.noScrollgridview);
		// The grid's last cell is the add cell.
		click(grid, grid.getCount() - 1);
		((PictureDialog) ShadowDialog.getLatestDialog()).getCameraButton().performClick();
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		// The camera intent names its output file through EXTRA_OUTPUT; a black w x h JPEG is
		// written there before RESULT_OK is delivered, as a camera would leave it.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void postAShareOrderWithTwoPhotosThenSeeItShared() throws Exception {
		login("10001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final MyBaskActivity bask = Robolectric.buildActivity(MyBaskActivity.class).setup().get();
		Wait.until(() -> page(bask, 0).getCount() == 1);
		row(page(bask, 0), 0).findViewById(R.id.share_order_list_item_qusaidan).performClick();
		ShadowActivity.IntentForResult post = shadowOf(bask).getNextStartedActivityForResult();
		// A request started from a fragment keeps the fragment's index in the upper 16 bits, so
		// only the low 16 bits hold the 200 the screen asked for.
		assertEquals(200, post.requestCode & 0xffff);

		// The controller is kept so the screen can be paused and stopped while the album is shown,
		// and restarted after.
		ActivityController<BaskAddActivity> screen = Robolectric.buildActivity(BaskAddActivity.class, post.intent).setup();
		final BaskAddActivity add = screen.get();
		assertEquals("纸尿裤 L码", text(add.getWindow().getDecorView(), R.id.tv_name));
		final AdapterView<?> grid = (AdapterView<?>) add.findViewById(R.id.noScrollgridview);
		photo(add, 200, 150);
		// Two cells: the photo and the add cell.
		Wait.until(() -> grid.getCount() == 2);

		// The second picture comes from the phone's album.
		PhoneAlbum.path = new File(add.getCacheDir(), "album1.jpg").getPath();
		ImageIO.write(new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB), "jpg", new File(PhoneAlbum.path));
		// "media" is the authority of MediaStore URIs, so the album screen's queries reach
		// PhoneAlbum.
		Robolectric.setupContentProvider(PhoneAlbum.class, "media");
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		click(grid, 1);
		((PictureDialog) ShadowDialog.getLatestDialog()).getAlbumButton().performClick();
		// Stopping the post screen as the album opens follows the real lifecycle; it must be
		// running again before the grid is expected to show the pick.
		screen.pause().stop();
		DisplayAlbumActivity album = Robolectric.buildActivity(DisplayAlbumActivity.class, next(add)).setup().get();
		click((AdapterView<?>) album.findViewById(R.id.album_list), 0);
		// Opens the first album, then picks its first picture; the right title button confirms the
		// pick.
		click((AdapterView<?>) album.findViewById(R.id.album_grid), 0);
		album.findViewById(R.id.titleBt_right).performClick();
		assertTrue(album.isFinishing());
		screen.restart().resume();
		Wait.until(() -> grid.getCount() == 3);
		((EditText) add.findViewById(R.id.add_nameEt)).setText("纸尿裤很好用");
		add.findViewById(R.id.titleBt_right).performClick();
		Wait.until(add::isFinishing);

		// Three share-orders are seeded, so the new one sits at index 3.
		Map<String, Object> shared = ShopServer.get().rows("evaluations").get(3);
		assertEquals("纸尿裤很好用", shared.get("title"));
		List<?> images = (List<?>) shared.get("images");
		assertEquals(2, images.size());
		List<String> files = ShopServer.get().uploads();
		assertEquals(2, files.size());
		// Uploads come in picking order: the camera photo first, named with a .JPEG ending, then
		// the album picture at its 90-pixel width.
		assertTrue(files.get(0).endsWith(".JPEG"));
		assertEquals(90, ImageIO.read(new ByteArrayInputStream(ShopServer.get().upload(files.get(1)))).getWidth());

		// Answering the post request with RESULT_OK makes the list screen reload: the unshared tab
		// empties with its toast, and the shared tab shows two rows.
		shadowOf(bask).receiveResult(post.intent, Activity.RESULT_OK, null);
		Wait.until(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, page(bask, 0).getCount());
		Baskingactivity item = openShared(bask, 2, "纸尿裤 L码");
		View share = row((ListView) item.findViewById(R.id.com_listview_flash1), 0);
		assertEquals("纸尿裤很好用", text(share, R.id.share_order_list_item_xinqiang));
		assertEquals(2, ((AdapterView<?>) share.findViewById(R.id.share_order_list_item_shanjiao_grid_views)).getCount());
	}

	@Test
	public void shareAPrizeHandsItToTheShareServiceAndAwardsACompletedShare() throws Exception {
		login("10001");
		// OnekeyShare keeps static test state, reset here so shares from earlier tests do not
		// count.
		OnekeyShare.resetTestState();
		MyBaskActivity bask = Robolectric.buildActivity(MyBaskActivity.class).setup().get();
		Wait.until(() -> page(bask, 0).getCount() == 1);
		click(page(bask, 0), 0);
		shangpinxiangqing item = Robolectric.buildActivity(shangpinxiangqing.class, next(bask)).setup().get();
		Button share = (Button) item.findViewById(R.id.titleBt_right);
		assertEquals("分享", share.getText().toString());

		share.performClick();
		// With the default test result the share is recorded and a toast shown, but no
		// share_success call is made.
		Wait.until(() -> ShadowToast.shownToastCount() == 1);
		OnekeyShare.Share shared = OnekeyShare.lastShare();
		assertEquals("纸尿裤 L码", shared.params.getTitle());
		assertEquals("我在合购纸尿裤 L码，快来一起参与！", shared.params.getText());
		assertEquals("http://images.example/bid/205.png", shared.params.getImageUrl());
		assertEquals("http://m.shop.example/l/goods/?id=205&inviter=10001", shared.params.getUrl());
		assertEquals(null, ShopServer.get().lastParams("share_success"));

		OnekeyShare.setTestResult(true);
		OnekeyShare.setTestPlatform(QZone.NAME);
		share.performClick();
		// A successful QZone share makes the app call share_success, after which the user's score
		// reads 130.
		Wait.until(() -> ((Number) ShopServer.get().user(10001).get("score")).intValue() == 130);
		assertEquals("2", ShopServer.get().lastParams("share_success").get("type"));
		assertEquals(QZone.NAME, OnekeyShare.lastShare().platform);
	}

	@Test
	public void theSharePanelsWechatMomentsButtonSendsTheItemsPictureAndTitleToWechat() throws Exception {
		login("10001");
		OnekeyShare.resetTestState();
		// setTestTap chooses which panel button the test presses.
		OnekeyShare.setTestTap("微信朋友圈");
		Intent open = new Intent().putExtra("id", "205").putExtra("type", "2");
		shangpinxiangqing item = Robolectric.buildActivity(shangpinxiangqing.class, open).setup().get();
		item.findViewById(R.id.titleBt_right).performClick();
		Wait.until(() -> shadowOf(item).peekNextStartedActivity() != null);
		assertEquals(Arrays.asList("QQ空间", "微信朋友圈", "新浪微博"), OnekeyShare.lastShare().logoLabels);
		Intent moments = next(item);
		// The panel's moments button sends a WeChat timeline intent with the item's name as
		// Kdescription and one readable picture file.
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
		assertEquals("纸尿裤 L码", moments.getStringExtra("Kdescription"));
		List<Uri> pictures = moments.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(1, pictures.size());
		assertTrue(ImageIO.read(new File(pictures.get(0).getPath())).getWidth() > 0);
	}

	/** Drags the list down (a pull from the start) or, scrolled to its end, up; waits for its answer. */
	static String pull(final PullToRefreshBase<?> view, boolean down, String endpoint) throws Exception {
		ScrollView scroll = (ScrollView) view.getRefreshableView();
		// A pull starts only at the matching edge, so the scroll view goes to the top for a pull
		// down, or to its end (its child's height) for a pull up.
		scroll.scrollTo(0, down ? 0 : scroll.getChildAt(0).getHeight());
		float top = 10, bottom = view.getHeight() - 10;
		// For a pull down the y values are 10, 40, 42, then the height less 10 twice: one DOWN,
		// three MOVEs and one UP, each 1 ms after the last. A pull up runs the same steps from the
		// bottom.
		float[] ys = down ? new float[] { top, top + 30, top + 32, bottom, bottom }
				: new float[] { bottom, bottom - 30, bottom - 32, top, top };
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, 10, ys[i], 0));
		}
		// The drag must itself start a refresh; otherwise the wait below would pass at once and
		// the page read would be stale.
		assertTrue(view.isRefreshing());
		Wait.until(() -> !view.isRefreshing());
		return ShopServer.get().lastParams(endpoint).get("page");
	}

	@Test
	public void anEmptyListSaysSoAndAPullDownStartsAgainAtTheFirstPage() throws Exception {
		// User 10003 has no unshared prizes, so the first load ends with the empty toast.
		login("10003");
		final MyBaskActivity none = Robolectric.buildActivity(MyBaskActivity.class).setup().get();
		Wait.until(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, page(none, 0).getCount());

		login("10001");
		final MyBaskActivity bask = Robolectric.buildActivity(MyBaskActivity.class).setup().get();
		Wait.until(() -> page(bask, 0).getCount() == 1);
		PullToRefreshBase<?> list = (PullToRefreshBase<?>) pageView(bask, 0).findViewById(R.id.com_listview_flash);
		// The one row fills page 1, so a pull up asks for page 2 and gets nothing. Asking for 2
		// again shows the empty answer did not move the page, and a pull down starts over at 1.
		assertEquals("2", pull(list, false, "evaluate_list"));
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals("2", pull(list, false, "evaluate_list"));
		assertEquals("1", pull(list, true, "evaluate_list"));
		assertEquals("2", pull(list, false, "evaluate_list"));
		assertEquals(1, page(bask, 0).getCount());
	}

	@Test
	public void aFailedOrEmptyPullUpOnTheSharedTabAsksForThatPageAgain() throws Exception {
		login("10001");
		final MyBaskActivity bask = Robolectric.buildActivity(MyBaskActivity.class).setup().get();
		((ViewGroup) ((ViewGroup) bask.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
		Wait.until(() -> page(bask, 1).getCount() == 1);
		PullToRefreshBase<?> list = (PullToRefreshBase<?>) pageView(bask, 1).findViewById(R.id.com_listview_flash);
		// The 500 is armed before the first pull; all three pulls ask for page 2, and the row
		// count stays at 1.
		ShopServer.get().failNext("evaluate_list", 500);
		assertEquals("2", pull(list, false, "evaluate_list"));
		assertEquals("2", pull(list, false, "evaluate_list"));
		assertEquals("2", pull(list, false, "evaluate_list"));
		assertEquals(1, page(bask, 1).getCount());
	}

	@Test
	public void shareOrdersOfAnItemCloseTheDialogOnErrorAndPageFromZero() throws Exception {
		// Armed before the screen is built, so its very first load fails, and the loading dialog
		// must still close.
		ShopServer.get().failNext("evaluate_all_list", 404);
		Intent open = new Intent().putExtra("id", "105");
		final Baskingactivity item = Robolectric.buildActivity(Baskingactivity.class, open).setup().get();
		Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		final ListView shares = (ListView) item.findViewById(R.id.com_listview_flash1);
		assertEquals(0, shares.getCount());

		PullToRefreshBase<?> list = (PullToRefreshBase<?>) item.findViewById(R.id.com_listview_flash);
		// This screen counts pages from 0. A pull down asks for 0 and gets two rows; a pull up
		// asks for 1, which is empty, and then asks for 1 again. A second pull down replaces the
		// rows rather than adding to them.
		assertEquals("0", pull(list, true, "evaluate_all_list"));
		assertEquals(2, shares.getCount());
		assertEquals("1", pull(list, false, "evaluate_all_list"));
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals("1", pull(list, false, "evaluate_all_list"));
		assertEquals("0", pull(list, true, "evaluate_all_list"));
		assertEquals(2, shares.getCount());
	}

	@Test
	public void postingNeedsTextAndAPictureAndKeepsThePicturesWhenTheUploadFails() throws Exception {
		login("10001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent open = new Intent().putExtra("name", "纸尿裤 L码").putExtra("image", "http://images.example/bid/205.png")
				.putExtra("id", "7002");
		final BaskAddActivity add = Robolectric.buildActivity(BaskAddActivity.class, open).setup().get();
		View done = add.findViewById(R.id.titleBt_right);
		done.performClick();
		// Posting checks the text before the pictures: no text, then no picture, each refused with
		// its own toast.
		assertEquals("心情不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.add_nameEt)).setText("好");
		done.performClick();
		assertEquals("请选择上传照片", ShadowToast.getTextOfLatestToast());

		final AdapterView<?> grid = (AdapterView<?>) add.findViewById(R.id.noScrollgridview);
		photo(add, 120, 120);
		Wait.until(() -> grid.getCount() == 2);
		// A failed upload keeps the picked picture and adds no share-order, so the count stays at
		// three; the next tap posts it.
		ShopServer.get().failNext("upload_image_multi", 500);
		done.performClick();
		Wait.until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, grid.getCount());
		assertEquals(3, ShopServer.get().rows("evaluations").size());
		done.performClick();
		Wait.until(add::isFinishing);
		assertEquals(4, ShopServer.get().rows("evaluations").size());
	}

	@Test
	public void aFailedOrRefusedPostSaysSo() throws Exception {
		login("10001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final BaskAddActivity add = Robolectric.buildActivity(BaskAddActivity.class,
				new Intent().putExtra("name", "保湿面膜 10片").putExtra("id", "7003")).setup().get();
		((EditText) add.findViewById(R.id.add_nameEt)).setText("好");
		photo(add, 120, 120);
		// The first post fails on the server; the second reaches evaluate_add and is refused, with
		// its own toast.
		ShopServer.get().failNext("evaluate_add", 500);
		add.findViewById(R.id.titleBt_right).performClick();
		Wait.until(() -> "晒单失败".equals(ShadowToast.getTextOfLatestToast()));
		photo(add, 120, 120);
		add.findViewById(R.id.titleBt_right).performClick();
		Wait.until(() -> "已经晒过单了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aSharedPostsRowShowsItsPicturesAndText() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// One image name and some text are enough for the row to show both its picture grid and
		// its text.
		ResultItem post = new ResultItem(new JSONObject().put("shareImages", "a.jpg").put("shareContent", "好"));
		// The adapter is built directly, with null as its third argument, so only row rendering is
		// under test.
		View row = new MyShareOrderListViewAdapter1(a, Arrays.asList(post), null).getView(0, null, new ListView(a));
		assertEquals(View.VISIBLE, row.findViewById(R.id.share_order_list_item_shanjiao_grid_views).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.share_order_list_item_xinqiang).getVisibility());
	}
}
