/*
 * Exercises presenters without any screen. Each presenter gets a proxy view that records every
 * callback; the test calls a presenter method, waits for the expected callback and inspects its
 * arguments. Tests cover addresses, points and goods exchange, vehicle binding and control, and
 * login with a bound id. The recorder keeps every callback, and await returns the latest arguments
 * for a name as soon as one exists. For that reason tests clear the recorder before repeating a
 * call whose result they check.
 */
package com.ixrolix.minan;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResAddress;
import com.ixrolix.minan.model.res.ResExchange;
import com.ixrolix.minan.model.res.ResIntegralRank;
import com.ixrolix.minan.model.res.ResPoll;
import com.ixrolix.minan.presenter.AddAddressPresenter;
import com.ixrolix.minan.presenter.AddressManagerPresenter;
import com.ixrolix.minan.presenter.BindPresenter;
import com.ixrolix.minan.presenter.ExchangeDetailPresenter;
import com.ixrolix.minan.presenter.HomeControlPresenter;
import com.ixrolix.minan.presenter.HomeDetailPresenter;
import com.ixrolix.minan.presenter.HomeVehiclePresenter;
import com.ixrolix.minan.presenter.IntegralRankPresenter;
import com.ixrolix.minan.presenter.LoginPresenter;
import com.ixrolix.minan.presenter.MePresenter;
import com.ixrolix.minan.presenter.MyIntegralPresenter;
import com.ixrolix.minan.presenter.ReceiveAddressPresenter;
import com.ixrolix.minan.utils.SPUtil;
import com.ixrolix.minan.viewback.AddAddressView;
import com.ixrolix.minan.viewback.AddressManagerView;
import com.ixrolix.minan.viewback.BindView;
import com.ixrolix.minan.viewback.ExchangeDetailView;
import com.ixrolix.minan.viewback.HomeControlView;
import com.ixrolix.minan.viewback.HomeDetailView;
import com.ixrolix.minan.viewback.HomeVehicleView;
import com.ixrolix.minan.viewback.IntegralRankView;
import com.ixrolix.minan.viewback.LoginView;
import com.ixrolix.minan.viewback.MeView;
import com.ixrolix.minan.viewback.MyIntegralView;
import com.ixrolix.minan.viewback.ReceiveAddressView;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 没有界面的 Presenter：由调用方交入回调视图，每个主要调用都到达服务器并回调视图
 */
@SuppressWarnings("unchecked")
public class PresentersTest extends AppCase {

    /** 记下回调的视图：方法名与参数 */
    static class Recorded {
        /**
         * Kept in step: entry i of args belongs to entry i of calls.
         */
        final List<String> calls = new ArrayList<>();
        final List<Object[]> args = new ArrayList<>();

        void clear() {
            calls.clear();
            args.clear();
        }

        /**
         * Returns the arguments of the latest call with that name; a name never called gives index
         * -1, and the get throws.
         */
        Object[] of(String call) {
            return args.get(calls.lastIndexOf(call));
        }
    }

    /**
     * One recorder is shared by every presenter a test attaches, so callbacks from all of them
     * land in the same lists.
     */
    private final Recorded recorded = new Recorded();

    /**
     * Builds a dynamic proxy for the view interface whose handler records each method called and
     * returns null. It hands the proxy to the presenter and returns the presenter so calls can
     * chain.
     */
    private <V extends BaseViewCallback, P extends BasePresenter<V>> P attach(P presenter, Class<V> view) {
        presenter.onAttachView((V) Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[]{view}, (proxy, method, args) -> {
            recorded.calls.add(method.getName());
            // Methods without parameters arrive with null args; storing an empty array instead
            // means of() always yields an array.
            recorded.args.add(args == null ? new Object[0] : args);
            return null;
        }));
        return presenter;
    }

    /**
     * Returns as soon as any call of that name exists, even an old one, which is why tests clear
     * the recorder before repeating a call.
     */
    private Object[] await(String call) {
        app.waitUntil(call, 10, () -> recorded.calls.contains(call));
        return recorded.of(call);
    }

    private void signedUp() throws Exception {
        app.signUp("13800000004", "abc12345");
    }

    @Test
    public void addressesAreAddedListedUpdatedAndDeleted() throws Exception {
        signedUp();
        AddAddressPresenter add = attach(new AddAddressPresenter(), AddAddressView.class);
        add.addAddress(0, "张三", "13800000004", "上海市", "人民大道 1 号", "", 1);
        await("addAddressSuccess");
        AddressManagerPresenter manager = attach(new AddressManagerPresenter(), AddressManagerView.class);
        manager.getAddressList(1, 10);
        // The first listed address is the one just added, and its id drives the update and delete
        // calls.
        int addressId = (int) VehicleTest.field(((List<ResAddress>) await("getAddressListSuccess")[0]).get(0), "id");
        add.updateAddress(addressId, "李四", "13800000004", "上海市", "人民大道 2 号", "", 1);
        await("updateAddressSuccess");
        // A blank name and address with a short phone number are refused with a message on the
        // view.
        add.addAddress(0, "", "123", "", "", "", 0);
        assertEquals("请填写完整的收货人、手机号与地址", await("showMsg")[0]);
        add.deleteAddress(addressId);
        await("deleteAddressSuccess");
        // Clearing makes the next await wait for the fresh list instead of returning the one from
        // before the delete.
        recorded.clear();
        manager.getAddressList(1, 10);
        assertEquals(0, ((List<ResAddress>) await("getAddressListSuccess")[0]).size());
    }

    @Test
    public void signInEarnsPointsToExchangeGoods() throws Exception {
        signedUp();
        MyIntegralPresenter integral = attach(new MyIntegralPresenter(), MyIntegralView.class);
        integral.goodsList(1, 10, 0);
        // Two goods are on offer. Exchanging one before the daily sign fails with a
        // not-enough-points message.
        assertEquals(2, ((List<ResExchange.RecordsBean>) await("goodsListSuccess")[0]).size());
        integral.goodsExchange(1, 0);
        app.waitUntil("not enough points", 10, () -> recorded.calls.contains("showMsg") && "积分不足".equals(recorded.of("showMsg")[0]));

        // The daily sign earns the points that let the same exchange succeed.
        attach(new MePresenter(), MeView.class).sign();
        await("singInSuccess");
        integral.goodsExchange(1, 0);
        await("goodsExchangeSuccess");

        ExchangeDetailPresenter history = attach(new ExchangeDetailPresenter(), ExchangeDetailView.class);
        history.goodsExchangeHistory(1, 10, 0);
        assertEquals(1, ((List<?>) await("goodsExchangeHistorySuccess")[0]).size());
        IntegralRankPresenter rank = attach(new IntegralRankPresenter(), IntegralRankView.class);
        // Cleared so the await below cannot return the history list from the earlier call.
        recorded.clear();
        rank.accountScoreAll();
        // The ranking result arrives through the view callback of that name.
        ResIntegralRank all = (ResIntegralRank) await("goodsExchangeHistorySuccess")[0];
        assertEquals(1, ((List<?>) VehicleTest.field(all, "rankingList")).size());
    }

    @Test
    public void goodsExchangeWithAddressAndItsAddress() throws Exception {
        signedUp();
        attach(new MePresenter(), MeView.class).sign();
        await("singInSuccess");
        ReceiveAddressPresenter receive = attach(new ReceiveAddressPresenter(), ReceiveAddressView.class);
        receive.goodsExchange(1, "张三", "13800000004", "上海市", "人民大道 1 号", "工作日送");
        ResExchange.RecordsBean exchanged = (ResExchange.RecordsBean) await("goodsExchangeSuccess")[0];
        // The exchange result carries the order id that the address calls below use.
        int orderId = (int) VehicleTest.field(exchanged, "orderId");
        receive.saveAddress(orderId, "李四", "13800000004", "上海市", "人民大道 2 号", "");
        await("saveAddressSuccess");
        receive.viewAddress(orderId);
        // Reading the order's address back shows the saved change.
        assertEquals("人民大道 2 号", VehicleTest.field(await("viewAddressSuccess")[0], "address"));
    }

    @Test
    public void vehiclePresentersBindReadAndControl() throws Exception {
        signedUp();
        BindPresenter bind = attach(new BindPresenter(), BindView.class);
        bind.getVehicleInfoByVin(VehicleTest.M2);
        await("getVehicleInfoByVinSuccess");
        // signUp stored the user id; 0 is the default if none is stored.
        int userId = (int) SPUtil.getData("userId", 0);
        bind.bindVehicle(userId, "1.0", "AA:BB", "MINAN-BT", "123456", "", "TIM0002", "我的车", VehicleTest.M2);
        await("bindSuccess");

        attach(new HomeVehiclePresenter(), HomeVehicleView.class).getListByAccountId(userId);
        // After binding, the account lists exactly one vehicle.
        assertEquals(1, ((List<?>) await("getVehicleInfoByAccountIdSuccess")[0]).size());
        HomeDetailPresenter detail = attach(new HomeDetailPresenter(), HomeDetailView.class);
        detail.getTotalJournet(VehicleTest.M2);
        await("getTotalJournetSuccess");

        HomeControlPresenter control = attach(new HomeControlPresenter(), HomeControlView.class);
        control.start("1.0", "", "01", "0", VehicleTest.M2, 1);
        await("startSuccess");
        // Polling after the start command must report startStatus 02.
        control.vehicleControlPoll("1.0", "", VehicleTest.M2, 1);
        assertEquals("02", ((ResPoll) await("vehicleControlPollSuccess")[0]).getStartStatus());
    }

    @Test
    public void weixinUnionIdIsAcceptedOnlyWhenBound() throws Exception {
        app.signUp("13800000009", "abc12345", "wx-union-9");
        LoginPresenter login = attach(new LoginPresenter(), LoginView.class);
        // An id not bound to any account ends with hidePrb on the view.
        login.bandUnionId("1.0", "", "device", "maker", "model", "15", "android", "wx-union-0");
        await("hidePrb");
        recorded.clear();
        login.bandUnionId("1.0", "", "device", "maker", "model", "15", "android", "wx-union-9");
        // The condition only checks the clock, so this waits about 1.5 s for any callback to
        // arrive; for the bound id none is expected at all.
        long settle = System.currentTimeMillis() + 1500;
        app.waitUntil("answer", 5, () -> System.currentTimeMillis() > settle);
        assertEquals("a bound union id is accepted", 0, recorded.calls.size());
    }
}
