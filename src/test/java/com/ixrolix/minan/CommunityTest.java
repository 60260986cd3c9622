/*
 * Drives the app under Robolectric to check the article lists and the rider feed: opening articles
 * and counting their views, pull-down refresh and pull-up loading, liking, commenting, publishing
 * and editing posts with photos, the user's own posts and likes, and feedback. Each test either
 * opens HomeActivity directly or first signs up through signedUpAtHome. It then acts on views
 * through the shared app driver and confirms results both on screen and on the server through
 * feed(). The drag helper fakes a finger swipe so the pull-to-refresh layout sees a real gesture.
 * Waits poll until the UI or server state matches, because server answers arrive asynchronously.
 */
package com.ixrolix.minan;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.activty.CommentActivity;
import com.ixrolix.minan.activty.DynamicActivity;
import com.ixrolix.minan.activty.FeedbackActivity;
import com.ixrolix.minan.activty.HistoryFeedBackActivity;
import com.ixrolix.minan.activty.HomeActivity;
import com.ixrolix.minan.activty.MyLikesActivity;
import com.ixrolix.minan.activty.PostNewsActivity;
import com.ixrolix.minan.activty.WebActivity;
import com.ixrolix.minan.utils.SPUtil;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 资讯、车友圈（浏览、点赞、发布、编辑、评论、我的动态、我的喜欢）与意见反馈
 */
@SuppressWarnings("unchecked")
public class CommunityTest extends AppCase {

    /**
     * Registers a fresh account, which stores the token that later direct server calls read, then
     * opens the home screen; tests that need a logged-in user call this first.
     */
    private void signedUpAtHome() throws Exception {
        app.signUp("13800000003", "abc12345");
        app.open(HomeActivity.class);
    }

    /**
     * The feed tab label exists only after the article types load, so the first wait must come
     * before the click; the second wait confirms the seeded post has arrived, so later lookups by
     * its text find a view.
     */
    private void openFeed() {
        app.waitUntil("article types", 10, () -> AppDriver.texts(app.root()).contains("车友圈"));
        app.clickText("车友圈");
        app.waitUntil("feed", 10, () -> AppDriver.texts(app.root()).contains("周末骑车去江边，续航很给力！"));
    }

    /**
     * Asks the server for up to 50 feed posts and returns the raw records. JSON numbers come back
     * as doubles, which is why counts are compared with 1.0 and 0.0. The list is newest first, so
     * a post just published sits at index 0.
     */
    private List<Map<String, Object>> feed() {
        return (List<Map<String, Object>>) ((Map<String, Object>) app.post("experience/list?pageNo=1&pageSize=50", "").get("data")).get("records");
    }

    /** 手指在 view 上从 fromY 拖到 toY 再松开 */
    private void drag(View view, float fromY, float toY) {
        // All events share one down time t. Ten moves 10 ms apart split the distance evenly: 50 to
        // 450 gives steps of 40 px at y = 90, 130 … 450. The up event at t + 120 lands after the
        // last move. A downward drag pulls to refresh; an upward one at the list's end pulls to
        // load more.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void articlesOpenCountViewsRefreshAndLoadMore() throws Exception {
        // No sign-up here: the article lists load for a guest.
        HomeActivity home = (HomeActivity) app.open(HomeActivity.class);
        app.waitUntil("articles", 10, () -> AppDriver.texts(app.root()).containsAll(java.util.Arrays.asList(
                "资讯 · 头条 1", "资讯 · 热门推荐 1", "资讯 · 为你推荐 1")));
        // Opening an article counts a view on the server, but the list keeps its old count until
        // it reloads.
        app.clickText("资讯 · 为你推荐 1");
        WebActivity web = app.waitForActivity(WebActivity.class, 5);
        assertTrue(web.getIntent().getStringExtra(WebActivity.URL).endsWith("/files/article6.html"));
        app.waitIdle();

        // The driver moved on to WebActivity; pointing it back at home makes itemWith search the
        // home screen's lists.
        app.current = home;
        View recommended = app.itemWith(R.id.rv_info_bottom, "资讯 · 为你推荐 1");
        // Before any refresh, the item still shows the count it first loaded with.
        assertEquals("0", ((android.widget.TextView) recommended.findViewById(R.id.tv_info_bottom_look)).getText().toString());
        in.srain.cube.views.ptr.PtrFrameLayout refresh = home.findViewById(R.id.rll_info_refresh);
        // A 400 px downward drag triggers a refresh. The wait needs the refresh to end and the
        // reloaded item to show the new count of 1.
        drag(refresh, 50, 450);
        app.waitUntil("refreshed view count", 10, () -> !refresh.isRefreshing() && "1".equals(((android.widget.TextView) app
                .itemWith(R.id.rv_info_bottom, "资讯 · 为你推荐 1").findViewById(R.id.tv_info_bottom_look)).getText().toString()));

        // The scroll view sits two levels above the top article block; scrolling it by its content
        // height puts the view at the bottom, where an upward drag means load more.
        android.widget.ScrollView scroll = (android.widget.ScrollView) home.findViewById(R.id.ll_info_top).getParent().getParent();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        drag(refresh, 400, 0);
        // With no more recommended articles, the layout drops to REFRESH mode, so only pulling
        // down still works.
        app.waitUntil("no more recommended articles", 10, () -> refresh.getMode() == in.srain.cube.views.ptr.PtrFrameLayout.Mode.REFRESH);
        // A full refresh reloads from the start and must restore BOTH, which makes loading more
        // possible again.
        refresh.autoRefresh();
        app.waitUntil("refreshed", 10, () -> !refresh.isRefreshing());
        assertEquals(in.srain.cube.views.ptr.PtrFrameLayout.Mode.BOTH, refresh.getMode());
    }

    @Test
    public void feedLikesUnlikesAndOpensPostWithPreviewAndComment() throws Exception {
        signedUpAtHome();
        openFeed();
        // The item's parent is the feed RecyclerView, and that list's parent is the refresh
        // layout.
        RecyclerView feedList = (RecyclerView) app.itemWith(R.id.rv_user_experience, "周末骑车去江边，续航很给力！").getParent();
        // Scrolling far past the end reaches the last item, so the upward drag below is read as
        // load more.
        feedList.scrollBy(0, 100000);
        app.waitIdle();
        in.srain.cube.views.ptr.PtrFrameLayout refresh = (in.srain.cube.views.ptr.PtrFrameLayout) feedList.getParent();
        drag(refresh, 300, 0);
        app.waitUntil("end of the feed", 10, () -> refresh.getMode() == in.srain.cube.views.ptr.PtrFrameLayout.Mode.REFRESH);
        refresh.autoRefresh();
        app.waitUntil("refreshed", 10, () -> !refresh.isRefreshing());
        assertEquals(in.srain.cube.views.ptr.PtrFrameLayout.Mode.BOTH, refresh.getMode());
        String post = "周末骑车去江边，续航很给力！";
        // Liking goes to the server. The wait checks both the first feed record's count and this
        // item's on-screen count, because that record is this post.
        app.itemWith(R.id.rv_user_experience, post).findViewById(R.id.rl_user_experience_like).performClick();
        app.waitUntil("liked", 10, () -> feed().get(0).get("likeTimes").equals(1.0)
                && AppDriver.texts(app.itemWith(R.id.rv_user_experience, post)).contains("1"));
        // A second click on the same control removes the like, taking the count back to 0.
        app.itemWith(R.id.rv_user_experience, post).findViewById(R.id.rl_user_experience_like).performClick();
        app.waitUntil("unliked", 10, () -> feed().get(0).get("likeTimes").equals(0.0));

        // This seeded post carries an image; clicking the first child of its nested image list
        // opens the post's detail page.
        View withImage = app.itemWith(R.id.rv_user_experience, "欢迎来到米安车友圈，分享你的骑行故事。");
        ((RecyclerView) withImage.findViewById(R.id.rv_user_experience)).getChildAt(0).performClick();
        CommentActivity comment = app.waitForActivity(CommentActivity.class, 5);
        app.waitUntil("post detail", 10, () -> "欢迎来到米安车友圈，分享你的骑行故事。".equals(app.text(R.id.tv_user_experience_content)));
        ((RecyclerView) comment.findViewById(R.id.rv_user_experience)).getChildAt(0).findViewById(R.id.iv_info_user_image).performClick();
        // The preview is a dialog fragment, so it is found from the root view and then dismissed
        // by its tag before typing.
        app.waitUntil("preview", 5, () -> app.root().findViewById(R.id.rv_preview) != null);
        app.root().getRootView();
        ((androidx.fragment.app.DialogFragment) comment.getSupportFragmentManager().findFragmentByTag("PreviewDialog")).dismiss();

        // Typing a character and then clearing it makes the input listener see an empty value,
        // which must leave the send button disabled.
        app.type(R.id.et_comment_send, "x");
        app.type(R.id.et_comment_send, "");
        assertFalse(comment.findViewById(R.id.btn_comment_send).isEnabled());
        app.type(R.id.et_comment_send, "好地方");
        // Sending closes the page. The comment then counts on the second feed record, the post
        // opened above.
        app.click(R.id.btn_comment_send);
        app.waitUntil("sent", 10, comment::isFinishing);
        assertEquals(1.0, feed().get(1).get("commentTimes"));
        // Reopening the detail page for post id 1 by intent shows that the comment is listed.
        app.open(new Intent(comment, CommentActivity.class).putExtra(CommentActivity.ID, 1));
        app.waitUntil("comment listed", 10, () -> AppDriver.texts(app.root()).contains("好地方"));
    }

    @Test
    public void postRequiresTextThenPublishesWithImageAndEdits() throws Exception {
        signedUpAtHome();
        openFeed();
        // The camera button offers a source choice. Choosing the album opens the post editor, and
        // pickPhoto supplies the chosen image.
        app.click(R.id.iv_user_experience_camera);
        app.clickText("从相册中选择照片");
        PostNewsActivity post = app.waitForActivity(PostNewsActivity.class, 5);
        app.pickPhoto();
        // Publishing with a photo but no text is refused with a toast.
        app.click(R.id.btn_post_news_publish);
        assertEquals("请编辑内容", AppDriver.toast());
        app.type(R.id.et_post_news_content, "第一次发动态");
        // The counter reads chosen/limit, so one photo shows 1/9; the tile after it, child 1,
        // opens the picker again.
        app.waitUntil("one photo", 5, () -> "1/9".equals(app.text(R.id.tv_post_pics_count)));
        ((RecyclerView) post.findViewById(R.id.rv_post_news)).getChildAt(1).performClick();
        app.waitUntil("picker choice", 5, () -> AppDriver.texts(app.root()).contains("从相册中选择照片"));
        app.clickText("从相册中选择照片");
        // Robolectric hands a cancelled result to the picker request just started, as if the user
        // backed out.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        assertFalse("cancelling a later picker keeps the typed post", post.isFinishing());
        ((RecyclerView) post.findViewById(R.id.rv_post_news)).getChildAt(1).performClick();
        app.waitUntil("picker choice", 5, () -> AppDriver.texts(app.root()).contains("从相册中选择照片"));
        app.clickText("从相册中选择照片");
        app.pickPhoto();
        app.waitUntil("two photos", 5, () -> "2/9".equals(app.text(R.id.tv_post_pics_count)));
        app.click(R.id.btn_post_news_publish);
        // Once the editor finishes, the stored imgs value points under the test server's /files/
        // path.
        app.waitUntil("published", 10, post::isFinishing);
        Map<String, Object> mine = feed().get(0);
        assertEquals("第一次发动态", mine.get("content"));
        assertTrue(((String) mine.get("imgs")).startsWith(app.server.baseUrl() + "/files/"));

        // Editing starts from the user's own post list, and the editor opens prefilled with the
        // saved text.
        app.open(DynamicActivity.class);
        app.waitUntil("my post", 10, () -> AppDriver.texts(app.root()).contains("第一次发动态"));
        app.itemWith(R.id.rv_dynamic, "第一次发动态").findViewById(R.id.btn_dynamic_edit).performClick();
        PostNewsActivity edit = app.waitForActivity(PostNewsActivity.class, 5);
        assertEquals("第一次发动态", app.text(R.id.et_post_news_content));
        app.type(R.id.et_post_news_content, "改过的动态");
        app.click(R.id.btn_post_news_publish);
        app.waitUntil("edited", 10, edit::isFinishing);
        assertEquals("改过的动态", feed().get(0).get("content"));
        // Changing only the text keeps the same image list on the server.
        assertEquals(mine.get("imgs"), feed().get(0).get("imgs"));

        app.open(DynamicActivity.class);
        app.waitUntil("my post", 10, () -> AppDriver.texts(app.root()).contains("改过的动态"));
        app.itemWith(R.id.rv_dynamic, "改过的动态").findViewById(R.id.btn_dynamic_edit).performClick();
        PostNewsActivity noImages = app.waitForActivity(PostNewsActivity.class, 5);
        // Each close click removes the first tile, so two photos count down 1/9 then 0/9.
        for (String left : new String[]{"1/9", "0/9"}) {
            ((RecyclerView) noImages.findViewById(R.id.rv_post_news)).getChildAt(0).findViewById(R.id.iv_post_pic_close).performClick();
            app.waitUntil(left, 5, () -> left.equals(app.text(R.id.tv_post_pics_count)));
        }
        app.click(R.id.btn_post_news_publish);
        app.waitUntil("edited without images", 10, noImages::isFinishing);
        // Edits update in place: the feed keeps its two seeded posts plus this one.
        assertEquals(3, feed().size());
        // With every image removed, the server stores an empty imgs string.
        assertEquals("", feed().get(0).get("imgs"));
    }

    @Test
    public void myPostsLikeAndDelete() throws Exception {
        signedUpAtHome();
        // Creates a post straight through the API with the stored token; the content is
        // URL-encoded because it travels in the query string.
        app.post("experience/save?content=" + java.net.URLEncoder.encode("我的骑行", "UTF-8"), (String) SPUtil.getData("token", ""));
        app.click(R.id.rl_tab_2);
        // The Me tab shows how many posts the user has; waiting for 1 confirms the counts have
        // loaded.
        app.waitUntil("my counts", 10, () -> "1".equals(app.text(R.id.tv_me_dynamic)));
        app.click(R.id.ll_logined_me_dynamic);
        app.waitForActivity(DynamicActivity.class, 5);
        app.waitUntil("my post", 10, () -> AppDriver.texts(app.root()).contains("我的骑行"));
        app.itemWith(R.id.rv_dynamic, "我的骑行").findViewById(R.id.rl_dynamic_like).performClick();
        app.waitUntil("liked", 10, () -> feed().get(0).get("likeTimes").equals(1.0));
        // Deleting brings the feed back to the two seeded posts. After the UI settles, the item is
        // gone from the list.
        app.itemWith(R.id.rv_dynamic, "我的骑行").findViewById(R.id.btn_dynamic_delete).performClick();
        app.waitUntil("deleted", 10, () -> feed().size() == 2);
        app.waitIdle();
        assertFalse(AppDriver.texts(app.root()).contains("我的骑行"));

        in.srain.cube.views.ptr.PtrFrameLayout refresh = app.current.findViewById(R.id.rl_dynamic);
        // With the server stopped the refresh fails; the test only requires the refresh indicator
        // to stop.
        app.server.stop();
        refresh.autoRefresh();
        app.waitUntil("failed refresh ends", 10, () -> !refresh.isRefreshing());
    }

    @Test
    public void myLikesListsLikedPosts() throws Exception {
        signedUpAtHome();
        // Each call to this endpoint toggles the like on post 2. This call adds it, the next
        // removes it, and the third adds it back, as the list checks below show.
        app.post("experienceLikes/save?experienceId=2", (String) SPUtil.getData("token", ""));
        app.click(R.id.rl_tab_2);
        app.waitUntil("like count", 10, () -> "1".equals(app.text(R.id.tv_me_liked)));
        app.click(R.id.ll_logined_me_liked);
        app.waitForActivity(MyLikesActivity.class, 5);
        app.waitUntil("liked post", 10, () -> AppDriver.texts(app.root()).contains("周末骑车去江边，续航很给力！"));
        // Only liked posts are listed, so the welcome post, which was never liked, must be absent.
        assertFalse(AppDriver.texts(app.root()).contains("欢迎来到米安车友圈，分享你的骑行故事。"));

        // 没有喜欢的动态时上拉到底，喜欢一条后下拉刷新：又能上拉加载
        in.srain.cube.views.ptr.PtrFrameLayout refresh = app.current.findViewById(R.id.rl_user_experience);
        app.post("experienceLikes/save?experienceId=2", (String) SPUtil.getData("token", ""));
        refresh.autoRefresh();
        app.waitUntil("no liked posts", 10, () -> !refresh.isRefreshing() && !AppDriver.texts(app.root()).contains("周末骑车去江边，续航很给力！"));
        // With the list empty, an upward drag asks for more and gets none, leaving only pull-down
        // refresh.
        drag(refresh, 400, 0);
        app.waitUntil("no more liked posts", 10, () -> refresh.getMode() == in.srain.cube.views.ptr.PtrFrameLayout.Mode.REFRESH);
        app.post("experienceLikes/save?experienceId=2", (String) SPUtil.getData("token", ""));
        refresh.autoRefresh();
        app.waitUntil("liked again", 10, () -> !refresh.isRefreshing() && AppDriver.texts(app.root()).contains("周末骑车去江边，续航很给力！"));
        // The refresh after liking again restores BOTH modes.
        assertEquals(in.srain.cube.views.ptr.PtrFrameLayout.Mode.BOTH, refresh.getMode());
        app.server.stop();
        refresh.autoRefresh();
        app.waitUntil("failed refresh ends", 10, () -> !refresh.isRefreshing());
    }

    @Test
    public void feedbackRequiresContentAndShowsInHistory() throws Exception {
        signedUpAtHome();
        app.click(R.id.rl_tab_2);
        // The feedback entry sits in the Me tab's logged-in block, which becomes visible once the
        // profile loads.
        app.waitUntil("logged in Me", 10, () -> app.current.findViewById(R.id.ll_me_logined).getVisibility() == View.VISIBLE);
        app.clickText("意见反馈");
        FeedbackActivity feedback = app.waitForActivity(FeedbackActivity.class, 5);
        // Submitting an empty form is refused with a toast.
        app.clickText("提交");
        assertEquals("请先填写内容", AppDriver.toast());
        app.type(R.id.et_feedback_content, "希望增加夜间模式");
        app.clickText("提交");
        app.waitUntil("submitted", 10, feedback::isFinishing);
        // History is reached from a fresh feedback page, because the first one finished on submit.
        app.open(FeedbackActivity.class);
        app.click(R.id.tv_history_feedback);
        app.waitForActivity(HistoryFeedBackActivity.class, 5);
        app.waitUntil("history", 10, () -> AppDriver.texts(app.root()).contains("希望增加夜间模式"));
    }
}
