/*
 * Drives the vehicle screens through AppDriver. The helper bind fills and submits the binding form
 * and returns the HomeActivity it lands on; ownerOf signs up an account and binds one or more
 * VINs. Tests check results on screen and also post to server endpoints with the saved token.
 * Where the UI offers no handle, private fields are read by reflection through field. Map taps are
 * simulated by digging the AMap click listener out of the SDK's objects, via tapMap and find.
 */
package com.ixrolix.minan;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.ixrolix.minan.activty.HomeActivity;
import com.ixrolix.minan.activty.MinanBindActivity;
import com.ixrolix.minan.activty.ScanActivity;
import com.ixrolix.minan.activty.VehicleCheckActivity;
import com.ixrolix.minan.activty.VehicleInfoActivity;
import com.ixrolix.minan.map.FenceActivity;
import com.ixrolix.minan.map.MapActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 车辆：绑定（含扫码）、车控首页、自检、地图、电子围栏、"我的"里的车辆卡片
 */
@SuppressWarnings("unchecked")
public class VehicleTest extends AppCase {
    /**
     * VINs of 17 characters. ownerOf takes the last character as the SN suffix, so M1 becomes
     * SN0001 and S1 becomes SN0003.
     */
    static final String M1 = "LMNA1234567890001";
    static final String M2 = "LMNA1234567890002";
    static final String S1 = "LMNA1234567890003";

    /** 在绑定页填好并提交，等到首页的车控标签 */
    static HomeActivity bind(AppDriver app, String vin, String sn, boolean makeDefault) throws Exception {
        app.type(R.id.et_bind_code, vin);
        app.click(R.id.tv_bind_check);
        // The VIN must be checked before submitting: bindChecksInputAndServerRefusals shows that
        // an unchecked VIN is refused with 请校验VIN号.
        app.waitUntil("vin checked", 10, () -> "校验成功".equals(AppDriver.toast()));
        app.type(R.id.et_bind_sn, sn);
        app.type(R.id.et_bind_name, "张三");
        app.click(R.id.tv_buy_time);
        app.pickDate(2026, 5, 1);
        app.type(R.id.et_bind_idcard, "110101199003071234");
        // Both ID card photos are required, since the form otherwise reports 请上传第一张图片. Each photo
        // goes through the album choice, and waitIdle runs pending work before the next card is
        // clicked.
        for (int card : new int[]{R.id.fl_card_front, R.id.fl_card_back}) {
            app.click(card);
            app.clickText("从相册中选择照片");
            app.pickPhoto();
            app.waitIdle();
        }
        ((com.ixrolix.minan.view.SwitchView) app.current.findViewById(R.id.sw_default_car)).setOpened(makeDefault);
        app.click(R.id.btn_bind_add);
        return app.waitForActivity(HomeActivity.class, 10);
    }

    /** 新账号绑定 vins 中的车辆，停在首页车控标签，显示出车名 */
    private HomeActivity ownerOf(String... vins) throws Exception {
        app.signUp("13800000002", "abc12345");
        HomeActivity home = null;
        // Sign-up leaves the app on MinanBindActivity (bindScannedVehicleShowsOnHome casts it), so
        // the first VIN binds right away and later ones reopen the binding page from home.
        for (String vin : vins) {
            if (home != null) {
                app.open(MinanBindActivity.class);
            }
            // Every vehicle here is bound as non-default. For example, ownerOf(M1, M2) binds M1
            // with SN0001 and M2 with SN0002.
            home = bind(app, vin, "SN000" + vin.charAt(16), false);
        }
        HomeActivity shown = home;
        // The placeholder 请绑定车辆 being replaced means home has loaded the bound vehicle.
        app.waitUntil("vehicle name", 10, () -> !"请绑定车辆".equals(app.text(R.id.tv_home_vehicle_name)));
        return shown;
    }

    @Test
    public void bindScannedVehicleShowsOnHome() throws Exception {
        app.signUp("13800000002", "abc12345");
        MinanBindActivity bind = (MinanBindActivity) app.current;
        // The scan icon starts ScanActivity for a result. The shadow hands out that intent, so the
        // test opens the scanner itself instead of a camera screen.
        app.click(R.id.iv_bind_scan);
        ShadowActivity.IntentForResult scan = shadowOf(bind).getNextStartedActivityForResult();
        ScanActivity scanner = (ScanActivity) app.open(scan.intent);
        // Feeds M1 in as a decoded QR code.
        scanner.onScanQRCodeSuccess(M1);
        // Returns the scanner's result code and intent to the bind activity, as Android would on
        // finishing, and then points the driver back at the bind screen.
        shadowOf(bind).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        app.current = bind;
        assertEquals(M1, app.text(R.id.et_bind_code));
        // true makes M1 the default vehicle.
        bind(app, M1, "SN0001", true);
        app.waitUntil("vehicle name", 10, () -> "米安 M1".equals(app.text(R.id.tv_home_vehicle_name)));
        // The mask that covers home when no vehicle is bound (see
        // homeShowsDefaultVehicleDataAndSwitches) must be gone after binding.
        assertEquals(View.GONE, app.current.findViewById(R.id.rl_home_mask).getVisibility());
    }

    @Test
    public void bindChecksInputAndServerRefusals() throws Exception {
        app.signUp("13800000002", "abc12345");
        // Submitting reports only the first missing field, so each step fills one more and expects
        // the next message: VIN, name, purchase time, ID number, first photo.
        app.click(R.id.btn_bind_add);
        assertEquals("请填写车辆VIN号", AppDriver.toast());
        app.type(R.id.et_bind_code, M1);
        app.click(R.id.btn_bind_add);
        assertEquals("请填写车主姓名", AppDriver.toast());
        app.type(R.id.et_bind_name, "张三");
        app.click(R.id.btn_bind_add);
        assertEquals("请选择购买时间", AppDriver.toast());
        app.click(R.id.tv_buy_time);
        app.pickDate(2026, 5, 1);
        app.type(R.id.et_bind_idcard, "123");
        app.click(R.id.btn_bind_add);
        assertEquals("请输入正确的身份证", AppDriver.toast());
        app.type(R.id.et_bind_idcard, "110101199003071234");
        app.click(R.id.btn_bind_add);
        assertEquals("请上传第一张图片", AppDriver.toast());

        // Server refusals: an unknown VIN fails the check with 车辆不存在.
        app.type(R.id.et_bind_code, "LMNA0000000000000");
        app.click(R.id.tv_bind_check);
        app.waitUntil("unknown vin", 10, () -> "车辆不存在".equals(AppDriver.toast()));
        app.type(R.id.et_bind_code, M1);
        // A wrong SN still passes the VIN check; the mismatch only shows up at submit.
        app.type(R.id.et_bind_sn, "SN9999");
        app.click(R.id.tv_bind_check);
        app.waitUntil("vin checked", 10, () -> "校验成功".equals(AppDriver.toast()));
        for (int card : new int[]{R.id.fl_card_front, R.id.fl_card_back}) {
            app.click(card);
            app.clickText("从相册中选择照片");
            app.pickPhoto();
            app.waitIdle();
        }
        // Changing the VIN after a check voids it, so M2 asks for a new check. Going back to the
        // checked M1 reaches the server, which refuses the SN.
        app.type(R.id.et_bind_code, M2);
        app.click(R.id.btn_bind_add);
        assertEquals("请校验VIN号", AppDriver.toast());
        app.type(R.id.et_bind_code, M1);
        app.click(R.id.btn_bind_add);
        app.waitUntil("wrong sn refused", 10, () -> "SN 码与车辆不符".equals(AppDriver.toast()));
    }

    @Test
    public void homeShowsDefaultVehicleDataAndSwitches() throws Exception {
        app.signUp("13800000002", "abc12345");
        // Opens home straight on its SECOND tab before any vehicle is bound.
        app.open(new Intent(app.current, HomeActivity.class).putExtra(HomeActivity.CURRENT_TAB, HomeActivity.SECOND));
        app.waitUntil("bind mask", 10, () -> app.current.findViewById(R.id.rl_home_mask).getVisibility() == View.VISIBLE);
        assertEquals("请绑定车辆", app.text(R.id.tv_home_vehicle_name));

        app.open(MinanBindActivity.class);
        bind(app, M1, "SN0001", true);
        app.open(MinanBindActivity.class);
        // M1 is bound as default and M2 is not, so home must show M1's name and location.
        bind(app, M2, "SN0002", false);
        app.waitUntil("default vehicle and its data", 10, () -> "米安 M1".equals(app.text(R.id.tv_home_vehicle_name))
                && "上海市黄浦区人民大道".equals(app.text(R.id.tv_car_location_description)));
        // The screen writes these values with a trailing space; 356.0 is matched anywhere among
        // the visible texts.
        app.waitUntil("range and trips", 10, () -> "60.0 ".equals(app.text(R.id.tv_home_control_mileage))
                && AppDriver.texts(app.root()).contains("356.0 "));
        // M1 shows -- for speed, while M2 shows 18.0 after the switch, which also confirms the
        // screen reloaded that vehicle's data.
        assertEquals("--", app.text(R.id.tv_home_control_speed));

        // Tapping the vehicle name opens a list of the account's vehicles to pick from.
        app.click(R.id.ll_home_vehicle_name);
        app.clickText("米安 M2");
        app.waitUntil("switched", 10, () -> "米安 M2".equals(app.text(R.id.tv_home_vehicle_name))
                && "18.0".equals(app.text(R.id.tv_home_control_speed)));
        // The switch is stored on the server too: M2's isDefault in the account list becomes 1.0,
        // and numbers in the parsed response are Doubles.
        assertEquals(1.0, ((List<Map<String, Object>>) app.post("appClient/listByAccountId", token()).get("data"))
                .stream().filter(v -> M2.equals(v.get("vin"))).findFirst().get().get("isDefault"));

        // 车控结果与报警开启：控制列表里只有电子围栏
        com.ixrolix.minan.fragment.MinanHomeFragment home = (com.ixrolix.minan.fragment.MinanHomeFragment) fragment();
        // Calls the fragment's callbacks directly with a fixed ResPoll, bypassing the server, then
        // turns the alarm on.
        home.vehicleControlPollSuccess(new com.ixrolix.minan.model.res.ResPoll("01", "02", "", "02", "", "", "00", "01", ""), 0);
        home.turnOnTheAlarmSuccess();
        // resCarControlItems is private, so it is read by reflection.
        assertEquals(1, ((List<?>) field(home, "resCarControlItems")).size());

        // Takes the speed poll's Disposable before teardown, so it can still be checked after the
        // fragment is gone.
        io.reactivex.disposables.Disposable poll = (io.reactivex.disposables.Disposable) field(fragment(), "mSpeedStatusDisposable");
        // Pausing, stopping and destroying through the driver's controller must dispose the speed
        // poll.
        app.controller.pause().stop().destroy();
        assertTrue("poll stops with the screen", poll.isDisposed());
    }

    @Test
    public void selfCheckShowsEachGroupNormalOrFault() throws Exception {
        ownerOf(S1);
        app.click(R.id.btn_home_check);
        VehicleCheckActivity check = app.waitForActivity(VehicleCheckActivity.class, 5);
        app.waitIdle();
        ExpandableListView list = check.findViewById(R.id.elv_vehicle_check);
        app.waitUntil("results", 10, () -> AppDriver.texts(list).contains("正常"));
        // Groups start collapsed; expanding group 0 adds its detail rows to the list's texts.
        list.expandGroup(0);
        app.waitUntil("details", 10, () -> AppDriver.texts(list).contains("单体过压保护"));
        // Expected order: group title then status (电池电压, 异常), then group 0's detail rows ending
        // with 单体过压保护, then the next group 电池温度 with 正常.
        List<String> texts = AppDriver.texts(list);
        assertEquals("电池电压", texts.get(0));
        assertEquals("异常", texts.get(1));
        assertEquals("电池温度", texts.get(texts.indexOf("单体过压保护") + 1));
        assertEquals("正常", texts.get(texts.indexOf("电池温度") + 1));
    }

    @Test
    public void mapShowsTheVehiclePosition() throws Exception {
        ownerOf(M1);
        // Waits for home to have a location text, so the map opens with a position.
        app.waitUntil("position", 10, () -> !app.text(R.id.tv_car_location_description).isEmpty());
        app.click(R.id.fl_home_map);
        MapActivity map = (MapActivity) app.follow();
        assertEquals("米安 M1", app.text(R.id.tv_location_vehicle_name));
        // Called directly with a null marker to obtain the info window view and read its address.
        View marker = map.getInfoContents(null);
        assertEquals("上海市黄浦区人民大道", ((android.widget.TextView) marker.findViewById(R.id.tv_location_detail_name)).getText().toString());

        // A ResLocation holding only a name has no coordinates. The refresh click only has to
        // complete without an exception, so no assertion follows it.
        com.ixrolix.minan.model.res.ResLocation noPosition = new com.ixrolix.minan.model.res.ResLocation();
        noPosition.setVehicleName("米安 M1");
        app.open(new Intent(app.current, MapActivity.class).putExtra("vehicleLocation", noPosition));
        app.click(R.id.tv_location_refresh);
    }

    @Test
    public void fenceIsSavedSwitchedOnAndDeleted() throws Exception {
        ownerOf(M1);
        app.waitIdle();
        // 电子围栏 is an entry in home's vehicle control list.
        app.clickText("电子围栏");
        FenceActivity fence = (FenceActivity) app.follow();
        app.waitIdle();
        // Toggling the eye before any point is chosen only asks for one.
        fence.findViewById(R.id.tv_fence_eye).performClick();
        assertEquals("请在地图上选点", AppDriver.toast());
        // Sets the fence centre through the map's own click listener, as a user tap would.
        tapMap(fence, new LatLng(31.2304, 121.4737));
        app.type(R.id.et_fence_select_range, "500");
        app.click(R.id.sw_fence_select_switch);
        fence.findViewById(R.id.tv_fence_eye).performClick();
        // Icon 1 saves, and the activity finishes once the save succeeds.
        titleIcon(fence, 1).performClick();
        app.waitUntil("saved", 10, fence::isFinishing);
        // On the server the fence has radius 500.0 and status 1.0, and the vehicle's fence button
        // status is also 1.0.
        Map<String, Object> saved = (Map<String, Object>) app.post("electronicFence/getElectronicFenceInfoByVin?vin=" + M1, token()).get("data");
        assertEquals(500.0, saved.get("radius"));
        assertEquals(1.0, saved.get("status"));
        assertEquals(1.0, ((Map<String, Object>) app.post("carRealTimeData/getVccButtonStatus?vin=" + M1, token()).get("data"))
                .get("electronicFenceStatus"));

        // Reopening with the vin loads the saved fence back into the form as 500.0.
        FenceActivity again = (FenceActivity) app.open(new Intent(app.current, FenceActivity.class).putExtra("vin", M1));
        app.waitUntil("fence loaded", 10, () -> "500.0".equals(app.text(R.id.et_fence_select_range)));
        // Icon 0 deletes the fence: the range field empties and the server's fence button status
        // goes back to 0.0.
        titleIcon(again, 0).performClick();
        app.waitIdle();
        assertEquals("", app.text(R.id.et_fence_select_range));
        assertEquals(0.0, ((Map<String, Object>) app.post("carRealTimeData/getVccButtonStatus?vin=" + M1, token()).get("data"))
                .get("electronicFenceStatus"));
    }

    @Test
    public void fenceChecksPolygonPointsAndPlaceSearchFails() throws Exception {
        ownerOf(M1);
        FenceActivity fence = (FenceActivity) app.open(new Intent(app.current, FenceActivity.class).putExtra("vin", M1));
        app.waitIdle();
        tapMap(fence, new LatLng(31.2304, 121.4737));
        app.type(R.id.et_fence_select_range, "500");
        app.click(R.id.btn_fence_select);
        // Switching to 多边形围栏 means a point count is required before saving.
        app.clickText("多边形围栏");
        titleIcon(fence, 1).performClick();
        assertEquals("请选择等分点数", AppDriver.toast());
        // The points field's filter rejects 7, so the field stays empty.
        app.type(R.id.et_fence_select_points, "7");
        assertEquals("", app.text(R.id.et_fence_select_points));
        // Typing a query starts a place search; waitIdle lets it finish before the list visibility
        // is read.
        app.type(R.id.et_fence_search, "人民广场");
        app.waitIdle();
        assertEquals("no place list without AMap's cloud", View.GONE, fence.findViewById(R.id.ll_fence_poi).getVisibility());
    }

    @Test
    public void vehicleCardsOpenRenameAndUnbind() throws Exception {
        // Two vehicles, so one can be unbound while the other remains for home to fall back to.
        ownerOf(M1, M2);
        app.click(R.id.rl_tab_2);
        // Cards label the model as 车型: followed by the vehicle name.
        app.waitUntil("cards", 10, () -> app.current.findViewById(R.id.rv_me_card).getVisibility() == View.VISIBLE
                && AppDriver.texts(app.root()).contains("车型:米安 M1"));
        app.clickText("米安 M1");
        VehicleInfoActivity info = app.waitForActivity(VehicleInfoActivity.class, 5);
        app.waitUntil("bind info", 10, () -> M1.equals(app.text(R.id.et_vehicle_vin)));
        // Renames through the vehicle info screen; saving finishes that screen.
        app.type(R.id.et_vehicle_name, "小蓝");
        app.clickText("保存");
        app.waitUntil("renamed", 10, info::isFinishing);

        // Reopens home on its THIRD tab so the cards reload with the new name.
        app.open(new Intent(app.current, HomeActivity.class).putExtra(HomeActivity.CURRENT_TAB, HomeActivity.THIRD));
        app.waitUntil("renamed card", 10, () -> AppDriver.texts(app.root()).contains("小蓝"));
        // The server refuses to unbind M2 with 请关闭车辆. M1 asks for confirmation, after which the
        // account keeps a single vehicle and home switches to M2.
        clickInCard("车型:米安 M2", R.id.tv_bind_delete);
        app.waitUntil("running vehicle refused", 10, () -> "请关闭车辆".equals(AppDriver.toast()));
        clickInCard("车型:米安 M1", R.id.tv_bind_delete);
        app.waitUntil("unbind confirmation", 10, () -> app.root().findViewById(R.id.confirm_dialog_btn_confirm) != null);
        app.click(R.id.confirm_dialog_btn_confirm);
        app.waitIdle();
        List<?> left = (List<?>) app.post("appClient/listByAccountId", token()).get("data");
        assertEquals(1, left.size());
        app.click(R.id.rl_tab_1);
        app.waitUntil("home follows", 10, () -> "米安 M2".equals(app.text(R.id.tv_home_vehicle_name)));
    }

    /** 标题栏右侧的图标：0 删除围栏，1 保存围栏 */
    private static View titleIcon(FenceActivity fence, int index) throws Exception {
        // llRightView is a private field of the title bar view, so it is read by reflection.
        android.view.ViewGroup icons = (android.view.ViewGroup) field(fence.findViewById(R.id.topbar), "llRightView");
        return icons.getChildAt(index);
    }

    /**
     * Clicks the view with id inside the first card whose texts include text. Only cards currently
     * laid out as children are searched, so the card must be on screen; otherwise an
     * AssertionError names it.
     */
    private void clickInCard(String text, int id) {
        androidx.recyclerview.widget.RecyclerView cards = app.current.findViewById(R.id.rv_me_card);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (AppDriver.texts(cards.getChildAt(i)).contains(text)) {
                cards.getChildAt(i).findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no card " + text);
    }

    private String token() {
        // The token saved through SPUtil, with an empty default, as sent to the server endpoints.
        return (String) com.ixrolix.minan.utils.SPUtil.getData("token", "");
    }

    private Object fragment() {
        // Home adds MinanHomeFragment under its class name as the tag; the result is null if that
        // fragment is not present.
        return ((HomeActivity) app.current).getSupportFragmentManager().findFragmentByTag(
                com.ixrolix.minan.fragment.MinanHomeFragment.class.getName());
    }

    static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only in the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** 用户点了地图上的一点：交给界面设在地图上的点击监听 */
    private static void tapMap(FenceActivity fence, LatLng point) throws Exception {
        AMap aMap = (AMap) field(fence, "aMap");
        // aMap is the activity's private map. A depth of 6 bounds how far the search reaches into
        // SDK internals.
        AMap.OnMapClickListener listener = find(aMap, AMap.OnMapClickListener.class, 6);
        assertNotNull("map click listener", listener);
        listener.onMapClick(point);
    }

    /** 在地图 SDK 的对象里找出界面设下的监听（SDK 把它们存在内部的表里） */
    private static <T> T find(Object object, Class<T> type, int depth) throws IllegalAccessException {
        // Depth-first search: the object itself is tested first, then its children, each with one
        // less depth.
        if (type.isInstance(object)) {
            return type.cast(object);
        }
        List<Object> children = new java.util.ArrayList<>();
        // Maps contribute only their values, not their keys. Objects of com.amap classes
        // contribute every non-static, non-primitive field, walking up superclasses while they
        // stay in com.amap. Anything else, such as a String, is a leaf.
        if (object instanceof Map) {
            children.addAll(((Map<?, ?>) object).values());
        } else if (object != null && object.getClass().getName().startsWith("com.amap")) {
            for (Class<?> c = object.getClass(); c != null && c.getName().startsWith("com.amap"); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!field.getType().isPrimitive() && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        children.add(field.get(object));
                    }
                }
            }
        }
        // At depth 0 children are skipped, so objects up to six references from aMap are tested.
        // The bound also stops reference cycles, and null children simply return null.
        for (Object child : depth > 0 ? children : java.util.Collections.emptyList()) {
            T found = find(child, type, depth - 1);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
