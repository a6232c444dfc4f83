/*
 * Provides one call per analytics event the app reports. Each method builds a property record for
 * a fixed event code and hands it to EventLogger. Every method follows the same three steps.
 * First, EventPropertiesBuilder.build receives the application context from AppContextHolder, the
 * event code, and a user ID that is the provider's userId when logged in and 0 otherwise. Next,
 * the method copies its arguments onto the builder's fields. Finally, EventLogger.logEvent
 * receives the builder with a page name. The object keeps no state of its own: both user
 * properties read NetworkComponent.provider afresh on each access, so any call made right after
 * login or logout reports the state current at that moment.
 */
package com.alretia.lib_network.eventtracker

import android.os.Process
import appcontext.AppContextHolder
import com.alretia.lib_network.NetworkComponent

/**
 * 埋点管理类
 */
object EventTracker {

    /**
     * Not cached: each access goes through NetworkComponent.provider. Every method reads it only
     * after hasLogin has returned true, so it is never consulted while logged out.
     */
    private val userId: Int
        get() = NetworkComponent.provider.userId

    /**
     * Gates the user ID passed to build. For example, with hasLogin false and a provider userId of
     * 42, the event is built with 0. Every event recorded while logged out therefore shares the
     * same user value.
     */
    private val hasLogin: Boolean
        get() = NetworkComponent.provider.hasLogin

    //<editor-fold desc="启动Grab">
    /**
     * X0001:启动Grab应用
     * 属性：
     * sourceService > string 来源服务
     * source > string 来源
     * orderNumber > string 订单号
     */
    fun trackLaunchGrabApp(
        sourceService: String,
        source: String? = null,
        orderNumber: String? = null
    ) {
        // source and orderNumber default to null, so a caller that knows only sourceService can
        // still log the launch. Any null reaches the builder unchanged, because nothing here
        // substitutes a default.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X0001",
            if (hasLogin) userId else 0
        )

        builder.sourceService = sourceService
        builder.source = source
        builder.orderNumber = orderNumber
        // The X-series calls pass "grabnew" and the page name positionally. Here the page is fixed
        // to QuickLoginActivity, whichever screen triggered the launch.
        EventLogger.logEvent(
            "grabnew",
            "QuickLoginActivity",
            builder
        )
    }

    /**
     * X0002:启动模式
     * 属性：
     * startupMode > int 启动模式
     */
    fun trackGrabLaunchModel(startupMode: Int) {
        // No range check is applied, so whatever integer the caller uses for the startup mode is
        // recorded as is.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X0002",
            if (hasLogin) userId else 0
        )
        builder.startupMode = startupMode
        EventLogger.logEvent(
            "grabnew",
            "QuickLoginActivity",
            builder
        )
    }
    //</editor-fold>

    //<editor-fold desc="快速登录">
    /**
     * X1001:快速登录
     */
    fun trackOneClickLogin() {
        // Sets no properties, so the record consists only of what build fills in from the context,
        // the event code and the user ID.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X1001",
            if (hasLogin) userId else 0
        )
        EventLogger.logEvent(
            "grabnew",
            "QuickLoginActivity",
            builder
        )
    }

    /**
     * X1002:登录成功
     * 属性:
     * succeed > int
     */
    fun trackLoginSuccess(loginSource: Int) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X1002",
            if (hasLogin) userId else 0
        )
        // The parameter is named loginSource but is stored in the succeed field, so the caller's
        // integer is recorded under succeed.
        builder.succeed = loginSource
        EventLogger.logEvent(
            "grabnew",
            "QuickLoginActivity",
            builder
        )
    }

    /**
     * X1003:登录失败
     * 属性:
     * exceptionData > string 失败原因，为空时记为“登录失败”
     */
    fun trackLoginFailed(failedReasons: String?) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X1003",
            if (hasLogin) userId else 0
        )
        // Only null is replaced by the default text; any non-null string passes through unchanged.
        // For example, trackLoginFailed(null) records 登录失败, while trackLoginFailed("timeout")
        // records timeout.
        builder.exceptionData = failedReasons ?: "登录失败"
        EventLogger.logEvent(
            "grabnew",
            "QuickLoginActivity",
            builder
        )
    }
    //</editor-fold>

    //<editor-fold desc="Grab授权">
    /**
     * X1004:Grab授权成功
     * 属性:
     * succeed > int
     */
    fun trackGrabAuthSuccess(succeed: Int) {
        // The succeed value comes straight from the caller. This event logs under
        // QuickLoginActivity, while its failure counterpart X1005 logs under TripActivity.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X1004",
            if (hasLogin) userId else 0
        )
        builder.succeed = succeed
        EventLogger.logEvent(
            "grabnew",
            "QuickLoginActivity",
            builder
        )
    }

    /**
     * X1005:Grab授权失败
     * 属性:
     * exceptionData > string 失败原因，为空时记为“Grab授权失败”
     */
    fun trackGrabAuthFailed(exceptionData: String?) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X1005",
            if (hasLogin) userId else 0
        )
        // Uses the same null fallback as trackLoginFailed but with its own default text, so a
        // reasonless login failure and a reasonless authorisation failure still record different
        // messages.
        builder.exceptionData = exceptionData ?: "Grab授权失败"
        // The page here is TripActivity, unlike the login and authorisation-success events above,
        // which use QuickLoginActivity.
        EventLogger.logEvent(
            "grabnew",
            "TripActivity",
            builder
        )
    }
    //</editor-fold>

    //<editor-fold desc="我的订单">

    /**
     * X4006:我的订单-发起呼叫结果
     * 属性:
     * succeed > int
     */
    fun trackGrabCreateOrderResult(succeed: Int) {
        // Carries only the caller's integer result. No order number is set, so this record holds
        // nothing beyond succeed to link it to a particular order.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X4006",
            if (hasLogin) userId else 0
        )
        builder.succeed = succeed
        EventLogger.logEvent(
            "grabnew",
            "TripActivity",
            builder
        )
    }

    /**
     * X4007:我的订单-发起呼叫失败
     * 属性:
     * exceptionData > string 错误原因
     */
    fun trackGrabCreateOrderFailure(exceptionData: String?) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X4007",
            if (hasLogin) userId else 0
        )
        // Unlike X1003 and X1005, there is no fallback text: a null reason is stored as null.
        builder.exceptionData = exceptionData
        EventLogger.logEvent(
            "grabnew",
            "TripActivity",
            builder
        )
    }

    /**
     * X4008:我的订单-发起呼叫
     * 属性:
     * orderNumber > string
     */
    suspend fun trackGrabCreateOrder(orderNo: String) {
        // This tracker and the later X-series trackers through X6001 are declared suspend. They
        // can only be called from a coroutine or another suspend function, while the non-suspend
        // trackers can be called from ordinary code.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X4008",
            if (hasLogin) userId else 0
        )
        // orderNo is non-null, so every X4008 record carries an order number.
        builder.orderNumber = orderNo
        EventLogger.logEvent(
            "grabnew",
            "TripActivity",
            builder
        )
    }
    //</editor-fold>

    //<editor-fold desc="去支付">
    /**
     * X5001:支付结果
     * 属性:
     * orderNumber > string
     * succeed > int 请求结果
     * payType > int 支付方式
     * pageSource > string 来源支付页面
     */
    suspend fun trackGrabPayOrderResult(
        orderNumber: String,
        successFlag: Int,
        payType: Int,
        pageSource: String
    ) {
        // pageSource serves two purposes: it is stored on the builder and also passed as the
        // logEvent page. For example, a caller passing "TripActivity" gets page TripActivity and
        // pageSource TripActivity.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X5001",
            if (hasLogin) userId else 0
        )
        builder.orderNumber = orderNumber
        // successFlag lands in the succeed field. payType is an integer code whose meaning is set
        // by the caller, and it is copied unchanged.
        builder.succeed = successFlag
        builder.payType = payType
        builder.pageSource = pageSource
        EventLogger.logEvent(
            "grabnew",
            pageSource,
            builder
        )
    }

    /**
     * X5002:支付失败
     * 属性:
     * orderNumber > string
     * payType > int 支付方式
     * exceptionData > string 错误原因
     */
    suspend fun trackGrabPayOrderFailure(
        orderNumber: String,
        payType: Int,
        pageSource: String,
        exceptionData: String?
    ) {
        // Here pageSource is used only as the logEvent page. It is not written to the builder's
        // pageSource field, so this record carries the page only through the logEvent argument.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X5002",
            if (hasLogin) userId else 0
        )
        builder.orderNumber = orderNumber
        builder.payType = payType
        // exceptionData is nullable and stored as passed, with no default text.
        builder.exceptionData = exceptionData
        EventLogger.logEvent(
            "grabnew",
            pageSource,
            builder
        )
    }

    /**
     * X5006:支付结果确认弹窗
     * 属性:
     * orderNumber > string
     */
    suspend fun trackGrabPayOrderDialog(orderNo: String) {
        // X5006 and X5007 both log under PayResultConformDialog and both carry only the order
        // number, so the two records differ by event code alone.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X5006",
            if (hasLogin) userId else 0
        )
        builder.orderNumber = orderNo
        EventLogger.logEvent(
            "grabnew",
            "PayResultConformDialog",
            builder
        )
    }

    /**
     * X5007:支付结果确认弹窗-点击确认
     * 属性:
     * orderNumber > string
     */
    suspend fun trackGrabPayOrderResultConform(orderNo: String) {
        // Records the confirm click for the same order number that trackGrabPayOrderDialog
        // recorded when the dialog was shown, assuming the caller passes the same value.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X5007",
            if (hasLogin) userId else 0
        )
        builder.orderNumber = orderNo
        EventLogger.logEvent(
            "grabnew",
            "PayResultConformDialog",
            builder
        )
    }

    //</editor-fold>

    //<editor-fold desc="取消订单">
    /**
     * X5009:取消订单
     * 属性:
     * orderNumber > string
     * pageSource > string 来源页面
     */
    suspend fun trackOrderCancel(orderNo: String, page: String) {
        // The caller-supplied page fills both the builder's pageSource field and the logEvent
        // page, as trackGrabPayOrderResult does.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X5009",
            if (hasLogin) userId else 0
        )
        builder.orderNumber = orderNo
        builder.pageSource = page
        EventLogger.logEvent(
            "grabnew",
            page,
            builder
        )
    }

    /**
     * X5010:取消结果
     * 属性:
     * orderNumber > string
     * succeed > int
     */
    suspend fun trackOrderCancelResult(orderNo: String, status: Int) {
        // status is stored in succeed. The remaining cancellation events from X5010 to X5018 all
        // log under the fixed page TripCancelOrderActivity.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X5010",
            if (hasLogin) userId else 0
        )
        builder.orderNumber = orderNo
        builder.succeed = status
        EventLogger.logEvent(
            "grabnew",
            "TripCancelOrderActivity",
            builder
        )
    }

    /**
     * X5011:取消出错
     * 属性:
     * orderNumber > string
     * exceptionData > string 错误信息
     */
    suspend fun trackOrderCancelError(orderNo: String, exceptionData: String) {
        // Here exceptionData is non-null, so callers must always supply an error text for X5011.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X5011",
            if (hasLogin) userId else 0
        )
        builder.orderNumber = orderNo
        builder.exceptionData = exceptionData
        EventLogger.logEvent(
            "grabnew",
            "TripCancelOrderActivity",
            builder
        )
    }

    /**
     * X5012:匹配中取消
     * 属性:
     * orderNumber > string
     */
    suspend fun trackOrderCancelInMatch(orderNo: String) {
        // X5012, X5013, X5014, X5016 and X5018 share this same shape: only the order number is
        // set, and only the event code tells them apart.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X5012",
            if (hasLogin) userId else 0
        )
        builder.orderNumber = orderNo
        EventLogger.logEvent(
            "grabnew",
            "TripCancelOrderActivity",
            builder
        )
    }

    /**
     * X5013:司机已到达取消
     * 属性:
     * orderNumber > string
     */
    suspend fun trackOrderCancelArrive(orderNo: String) {
        // Uses the same order-number-only record as X5012, under event code X5013.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X5013",
            if (hasLogin) userId else 0
        )
        builder.orderNumber = orderNo
        EventLogger.logEvent(
            "grabnew",
            "TripCancelOrderActivity",
            builder
        )
    }

    /**
     * X5014:取消补偿
     * 属性:
     * orderNumber > string
     */
    suspend fun trackOrderCancelCompensation(orderNo: String) {
        // Uses the same order-number-only record, under event code X5014.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X5014",
            if (hasLogin) userId else 0
        )
        builder.orderNumber = orderNo
        EventLogger.logEvent(
            "grabnew",
            "TripCancelOrderActivity",
            builder
        )
    }

    /**
     * X5015:取消-二次确认
     * 属性:
     * orderNumber > string
     * succeed > int
     */
    suspend fun trackOrderCancelSecondConform(orderNo: String, status: Int) {
        // status is again stored in succeed, so X5010 and X5015 records share that field and are
        // told apart by event code.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X5015",
            if (hasLogin) userId else 0
        )
        builder.orderNumber = orderNo
        builder.succeed = status
        EventLogger.logEvent(
            "grabnew",
            "TripCancelOrderActivity",
            builder
        )
    }

    /**
     * X5016:取消原因列表
     * 属性:
     * orderNumber > string
     */
    suspend fun trackOrderCancelReasons(orderNo: String) {
        // Uses the same order-number-only record, under event code X5016.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X5016",
            if (hasLogin) userId else 0
        )
        builder.orderNumber = orderNo
        EventLogger.logEvent(
            "grabnew",
            "TripCancelOrderActivity",
            builder
        )
    }

    /**
     * X5017:提交取消原因
     * 属性:
     * orderNumber > string
     * cancelReason > string 取消原因
     */
    suspend fun trackOrderCancelReasonSubmit(orderNo: String, cancelReason: String?) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X5017",
            if (hasLogin) userId else 0
        )
        builder.orderNumber = orderNo
        // cancelReason is nullable and copied as is, so a submission without a reason stores null.
        builder.cancelReason = cancelReason
        EventLogger.logEvent(
            "grabnew",
            "TripCancelOrderActivity",
            builder
        )
    }

    /**
     * X5018:重新呼叫
     * 属性:
     * orderNumber > string
     */
    suspend fun trackOrderRecall(orderNo: String) {
        // Uses the same order-number-only record, under event code X5018.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X5018",
            if (hasLogin) userId else 0
        )
        builder.orderNumber = orderNo
        EventLogger.logEvent(
            "grabnew",
            "TripCancelOrderActivity",
            builder
        )
    }
    //</editor-fold>

    //<editor-fold desc="司机接单">
    /**
     * X6001:司机接单
     * 属性:
     * orderNumber > string
     */
    suspend fun trackDriverAcceptOrder(orderNo: String) {
        // The last suspend tracker in the object. It logs under TripActivity with just the order
        // number.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "X6001",
            if (hasLogin) userId else 0
        )
        builder.orderNumber = orderNo
        EventLogger.logEvent(
            "grabnew",
            "TripActivity",
            builder
        )
    }
    //</editor-fold>

    //<editor-fold desc="页面加载耗时">
    /**
     * B0001:地图页加载耗时
     * 属性:
     * fileloadTime > long
     * consumeAllTime > string 总耗时
     */
    fun trackMapPageLoadSpeed(loadTime: Long, consumeAllTime: Long) {
        // From here on, logEvent is called with only the named arguments page and properties. The
        // leading argument that the X-series sets to "grabnew" is therefore not supplied by these
        // calls.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0001",
            if (hasLogin) userId else 0
        )
        // loadTime stays a Long in fileloadTime.
        builder.fileloadTime = loadTime
        // consumeAllTime is converted to decimal text for its string field. For example, loadTime
        // 850 and consumeAllTime 1320 become fileloadTime 850 and consumeAllTime "1320".
        builder.consumeAllTime = consumeAllTime.toString()
        // All four load-time events log under page SplashActivity, whichever screen they measure.
        EventLogger.logEvent(
            page = "SplashActivity",
            properties = builder
        )
    }

    /**
     * B0002:搜索结果页加载耗时
     * 属性:
     * fileloadTime > long
     * consumeAllTime > string 总耗时
     */
    fun trackSearchResultPageLoadSpeed(loadTime: Long, consumeAllTime: Long) {
        // Follows the same Long-to-String handling as B0001, under event code B0002.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0002",
            if (hasLogin) userId else 0
        )
        builder.fileloadTime = loadTime
        builder.consumeAllTime = consumeAllTime.toString()
        EventLogger.logEvent(
            page = "SplashActivity",
            properties = builder
        )
    }

    /**
     * B0003:车型列表加载耗时
     * 属性:
     * fileloadTime > long
     * consumeAllTime > string 总耗时
     */
    fun trackVehicleListLoadSpeed(loadTime: Long, consumeAllTime: Long) {
        // Follows the same Long-to-String handling as B0001, under event code B0003.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0003",
            if (hasLogin) userId else 0
        )
        builder.fileloadTime = loadTime
        builder.consumeAllTime = consumeAllTime.toString()
        EventLogger.logEvent(
            page = "SplashActivity",
            properties = builder
        )
    }

    /**
     * B0004:行程列表加载耗时
     * 属性:
     * fileloadTime > long
     * consumeAllTime > string 总耗时
     */
    fun trackTripListLoadSpeed(loadTime: Long, consumeAllTime: Long) {
        // Follows the same Long-to-String handling as B0001, under event code B0004.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0004",
            if (hasLogin) userId else 0
        )
        builder.fileloadTime = loadTime
        builder.consumeAllTime = consumeAllTime.toString()
        EventLogger.logEvent(
            page = "SplashActivity",
            properties = builder
        )
    }
    //</editor-fold>

    //<editor-fold desc="打开App及登录">
    /**
     * B0101:打开App
     */
    fun trackOpenGrabApp() {
        // Carries no properties. The user ID is still 0 or the provider's userId, depending on
        // hasLogin at the moment of the call.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0101",
            if (hasLogin) userId else 0
        )
        EventLogger.logEvent(
            page = "SplashActivity",
            properties = builder
        )
    }

    /**
     * B0102:登录用户
     */
    fun trackAuthLoginUsers() {
        // Carries no properties. B0102, B0103, B0105 and B0106 all log under QuickLoginActivity.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0102",
            if (hasLogin) userId else 0
        )
        EventLogger.logEvent(
            page = "QuickLoginActivity",
            properties = builder
        )
    }

    /**
     * B0103:登录失败
     * 属性
     * exceptionData > string 失败原因
     */
    fun trackAuthLoginFailed(exceptionData: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0103",
            if (hasLogin) userId else 0
        )
        // exceptionData is non-null here, while trackGetGrabAuth below accepts null.
        builder.exceptionData = exceptionData
        EventLogger.logEvent(
            page = "QuickLoginActivity",
            properties = builder
        )
    }

    /**
     * B0104:进入首页
     */
    fun trackMainPage() {
        // Logs under MapLocationActivity, unlike the neighbouring login events.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0104",
            if (hasLogin) userId else 0
        )
        EventLogger.logEvent(
            page = "MapLocationActivity",
            properties = builder
        )
    }

    /**
     * B0105:获取Grab授权
     * 属性:
     * exceptionData > string 失败原因
     */
    fun trackGetGrabAuth(exceptionData: String?) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0105",
            if (hasLogin) userId else 0
        )
        // A null value is stored unchanged, and no default text is substituted, unlike the Grab
        // authorisation failure X1005.
        builder.exceptionData = exceptionData
        EventLogger.logEvent(
            page = "QuickLoginActivity",
            properties = builder
        )
    }

    /**
     * B0106:未成年人模式
     */
    fun trackKidsMode() {
        // Carries no properties, so the event code alone identifies the record.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0106",
            if (hasLogin) userId else 0
        )
        EventLogger.logEvent(
            page = "QuickLoginActivity",
            properties = builder
        )
    }
    //</editor-fold>

    //<editor-fold desc="我的">
    /**
     * B0107:不在服务区
     */
    fun trackNotInServiceArea() {
        // Carries no properties and logs under SearchMapPointActivity, the same page as the search
        // events B0202 and B0203.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0107",
            if (hasLogin) userId else 0
        )
        EventLogger.logEvent(
            page = "SearchMapPointActivity",
            properties = builder
        )
    }

    /**
     * B0108:进入我的页面
     */
    fun trackMinePage() {
        // Carries no properties; the page is MineActivity.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0108",
            if (hasLogin) userId else 0
        )
        EventLogger.logEvent(
            page = "MineActivity",
            properties = builder
        )
    }

    /**
     * B0109:进入我的行程页面
     */
    fun trackMyTripPage() {
        // Carries no properties. B0109 through B0113 all log under TripActivity, whatever screen
        // the action happens on.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0109",
            if (hasLogin) userId else 0
        )
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0110:进入紧急联系人页面
     */
    fun trackEmergencyContactPage() {
        // Carries no properties, so the event code alone identifies the record.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0110",
            if (hasLogin) userId else 0
        )
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0111:设置紧急联系人
     */
    fun trackSetEmergencyContact() {
        // Carries no properties, so the event code alone identifies the record.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0111",
            if (hasLogin) userId else 0
        )
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0112:更新邮箱
     */
    fun trackUpgradeEmail() {
        // Carries no properties, so the event code alone identifies the record.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0112",
            if (hasLogin) userId else 0
        )
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0113:确认修改邮箱
     */
    fun trackConfirmModifyEmail() {
        // Carries no properties, so the event code alone identifies the record.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0113",
            if (hasLogin) userId else 0
        )
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0114:点击服务中心
     * 属性:
     * source > string 入口
     */
    fun trackClickServiceCenter(origin: Int, page: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0114",
            if (hasLogin) userId else 0
        )
        // origin is an Int code converted to text for the string source field, so origin 3 becomes
        // "3". The caller also supplies the page, so one event code can cover several entry
        // screens.
        builder.source = origin.toString()
        EventLogger.logEvent(
            page = page,
            properties = builder
        )
    }

    /**
     * B0115:分配上车点
     * 属性:
     * loadTime > long 耗时
     * threadId > string 当前进程Id
     */
    fun trackAssignmentPickUpPoint(loadTime: Long, page: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0115",
            if (hasLogin) userId else 0
        )
        // loadTime is copied as the caller's Long, in whatever unit the caller measured.
        builder.loadTime = loadTime
        // Process.myPid returns the ID of the current process, so every event from one process
        // carries the same value. For example, a pid of 12345 is stored as "12345".
        builder.threadId = Process.myPid().toString()
        EventLogger.logEvent(
            page = page,
            properties = builder
        )
    }

    /**
     * B0116:分配下车点
     * 属性:
     * loadTime > long 耗时
     * threadId > string 当前进程Id
     */
    fun trackAssignmentDropOffPoint(loadTime: Long, page: String) {
        // Follows the same shape as B0115, under event code B0116.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0116",
            if (hasLogin) userId else 0
        )
        builder.loadTime = loadTime
        // Gives the same process-ID value as B0115, so the two events differ only by event code
        // and loadTime.
        builder.threadId = Process.myPid().toString()
        EventLogger.logEvent(
            page = page,
            properties = builder
        )
    }
    //</editor-fold>

    //<editor-fold desc="呼单逻辑">

    /**
     * B0201:修改默认上车地点
     */
    fun trackChangeDefaultPickUp() {
        // Carries no properties, so the event code alone identifies the record.
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0201",
            if (hasLogin) userId else 0
        )
        EventLogger.logEvent(
            page = "MapLocationActivity",
            properties = builder
        )
    }

    //</editor-fold>


    //<editor-fold desc="定位流程相关">
    /**
     * B0202:搜索地点
     * 属性:
     * searchKey > string 搜索关键字
     */
    fun trackSearch(searchKey: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0202",
            if (hasLogin) userId else 0
        )
        // searchKey is stored exactly as passed, without trimming or length limits.
        builder.searchKey = searchKey
        EventLogger.logEvent(
            page = "SearchMapPointActivity",
            properties = builder
        )
    }

    /**
     * B0203:搜索结果不符合预期
     */
    fun trackSearchNotExpected() {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0203",
            if (hasLogin) userId else 0
        )
        // Carries no properties, so the event code alone identifies the record.
        EventLogger.logEvent(
            page = "SearchMapPointActivity",
            properties = builder
        )
    }

    //</editor-fold>

    //<editor-fold desc="首页编辑上下车地点">

    /**
     * B0206:开始选择上车点
     * 属性:
     * source > string 入口
     */
    fun trackStartCreatePickUpPoint(origin: Int) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0206",
            if (hasLogin) userId else 0
        )
        // The integer entry code becomes text, so origin 1 is stored as "1".
        builder.source = origin.toString()
        EventLogger.logEvent(
            page = "MapLocationActivity",
            properties = builder
        )
    }

    /**
     * B0208:选择上车点
     * 属性:
     * pickupCoordination > string 上车点坐标
     */
    fun trackChoicePickUpPoint(pickupCoordination: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0208",
            if (hasLogin) userId else 0
        )
        // The coordinate string is stored as passed; this method does not parse or validate it.
        builder.pickupCoordination = pickupCoordination
        EventLogger.logEvent(
            page = "MapLocationActivity",
            properties = builder
        )
    }

    /**
     * B0207:开始选择目的地
     * 属性:
     * source > string 入口
     */
    fun trackStartCreateDropOffPoint(origin: Int) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0207",
            if (hasLogin) userId else 0
        )
        // Uses the same Int-to-String conversion as B0206.
        builder.source = origin.toString()
        EventLogger.logEvent(
            page = "MapLocationActivity",
            properties = builder
        )
    }

    /**
     * B0209:选择目的地
     * 属性:
     * dropoffCordination > string 目的地坐标
     */
    fun trackChoiceDropOffPoint(dropoffCordination: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0209",
            if (hasLogin) userId else 0
        )
        // The coordinate string is copied without parsing.
        builder.dropOffCoordination = dropoffCordination
        EventLogger.logEvent(
            page = "MapLocationActivity",
            properties = builder
        )
    }

    /**
     * B0210:选择上车点出错
     * 属性:
     * exceptionData > string 错误信息
     */
    fun trackPickupChoiceError(exceptionData: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0210",
            if (hasLogin) userId else 0
        )
        // exceptionData is non-null, so callers must always supply an error text.
        builder.exceptionData = exceptionData
        EventLogger.logEvent(
            page = "MapLocationActivity",
            properties = builder
        )
    }

    /**
     * B0211:选择目的地出错
     * 属性:
     * exceptionData > string 错误信息
     */
    fun trackDropOffChoiceError(exceptionData: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0211",
            if (hasLogin) userId else 0
        )
        // exceptionData is non-null, so callers must always supply an error text.
        builder.exceptionData = exceptionData
        EventLogger.logEvent(
            page = "MapLocationActivity",
            properties = builder
        )
    }

    /**
     * B0205:修改手机号
     * 属性:
     * phoneAreaCode > string 区号
     */
    fun trackModifyPhoneNumber(phoneAreaCode: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0205",
            if (hasLogin) userId else 0
        )
        // Only the area code is recorded in this event, not any other part of the number.
        builder.phoneAreaCode = phoneAreaCode
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0204:点击乘车指南
     */
    fun trackClickRideGuidelines() {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0204",
            if (hasLogin) userId else 0
        )
        // Carries no properties, so the event code alone identifies the record.
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0212:进入选择车型页面
     * 属性:
     * pickupCoordination > string 上车点坐标
     * dropoffCordination > string 目的地坐标
     * tripLocation > string 行程位置
     */
    fun trackChoiceVehicleTypePage(
        pickupCoordination: String,
        dropoffCordination: String,
        tripLocation: String
    ) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0212",
            if (hasLogin) userId else 0
        )
        // All three strings are copied unchanged, so coordinates use whatever format the caller
        // produced.
        builder.pickupCoordination = pickupCoordination
        builder.dropOffCoordination = dropoffCordination
        builder.tripLocation = tripLocation
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0213:车型列表查询出错
     * 属性:
     * exceptionData > string 错误信息
     */
    fun trackVehicleListQueryError(exceptionData: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0213",
            if (hasLogin) userId else 0
        )
        builder.exceptionData = exceptionData
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0214:即时叫车
     * 属性:
     * @param tripFare 金额
     * @param vehicleType 车型
     */
    fun trackInstantCall(tripFare: String, vehicleType: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0214",
            if (hasLogin) userId else 0
        )
        // tripFare and vehicleType are both strings, so the fare is recorded in the caller's
        // formatting and not as a number.
        builder.tripFare = tripFare
        builder.vehicleType = vehicleType
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0215:预付款弹框
     * 属性:
     * @param tripFare 金额
     */
    fun trackPrePayDialog(tripFare: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0215",
            if (hasLogin) userId else 0
        )
        // The fare string is stored unchanged.
        builder.tripFare = tripFare
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0216:创建订单
     * 属性:
     * @param tripFare 金额
     */
    fun trackCreateOrder(tripFare: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0216",
            if (hasLogin) userId else 0
        )
        // The fare string is stored unchanged.
        builder.tripFare = tripFare
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }
    //</editor-fold>


    //<editor-fold desc="订单支付">
    /**
     * B0301:订单因未支付超时取消
     * 属性:
     * orderNumber > string 订单Id
     */
    fun trackOrderCancelledByUnpaidTimeout(orderNumber: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0301",
            if (hasLogin) userId else 0
        )
        // Only the order number is recorded.
        builder.orderNumber = orderNumber
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0302:主动取消订单支付
     * 属性:
     * tripFare > string 行程费用
     */
    fun trackManuallyCancelledPaymentOrder(tripFare: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0302",
            if (hasLogin) userId else 0
        )
        // Records the fare string and no order number.
        builder.tripFare = tripFare
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0304:IAP 支付失败
     * 属性:
     * orderNumber > string 订单Id
     * exceptionData > string 失败原因
     */
    fun trackIapPayFailed(orderNo: String, exceptionData: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0304",
            if (hasLogin) userId else 0
        )
        // Both values are non-null, so each IAP failure record has an order number and a reason.
        builder.orderNumber = orderNo
        builder.exceptionData = exceptionData
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0303:预付款成功
     * 属性:
     * orderNumber > string 订单Id
     */
    fun trackPrePaymentSuccess(orderNumber: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0303",
            if (hasLogin) userId else 0
        )
        // Only the order number is recorded.
        builder.orderNumber = orderNumber
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0305:支付时长
     * 属性:
     * browseTime > long 支付界面浏览时长
     * orderNumber > string 订单Id
     */
    fun trackPaymentDuration(browseTime: Long, orderNumber: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0305",
            if (hasLogin) userId else 0
        )
        // browseTime stays a Long, unlike consumeAllTime in the load-time events, which is stored
        // as text.
        builder.browseTime = browseTime
        builder.orderNumber = orderNumber
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    //</editor-fold>

    //<editor-fold desc="车到中及订单过程">
    /**
     * B0401:运力调度失败
     * 属性:
     * exceptionData > string 异常原因
     */
    fun trackCapacityDispatchFailed(exceptionData: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0401",
            if (hasLogin) userId else 0
        )
        // exceptionData is non-null, so every dispatch failure carries a reason.
        builder.exceptionData = exceptionData
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0402:乘客取消订单
     * 属性:
     * source > string 入口
     * orderNumber > string 订单Id
     * cancelReason > string 取消原因
     */
    fun trackPassengerCancelOrder(origin: Int, orderNumber: String, cancelReason: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0402",
            if (hasLogin) userId else 0
        )
        // origin becomes text, for example 2 becomes "2", while orderNumber and cancelReason are
        // copied unchanged.
        builder.source = origin.toString()
        builder.orderNumber = orderNumber
        builder.cancelReason = cancelReason
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0403:未找到司机取消订单
     * 属性:
     * orderNumber > string 订单号
     */
    fun trackOrderCancelNotFoundDriver(orderNumber: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0403",
            if (hasLogin) userId else 0
        )
        // Only the order number is recorded.
        builder.orderNumber = orderNumber
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0404:寻找司机界面
     * 属性:
     * orderNumber > string 订单号
     */
    fun trackFindDriverPage(orderNumber: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0404",
            if (hasLogin) userId else 0
        )
        // Only the order number is recorded.
        builder.orderNumber = orderNumber
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0405:司机取消订单原因
     * 属性:
     * source > string 入口
     * orderNumber > string 订单号
     */
    fun trackCancelOrderDriverReason(origin: Int, orderNumber: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0405",
            if (hasLogin) userId else 0
        )
        // Uses the same Int-to-String conversion of origin as B0402, without a cancel reason.
        builder.source = origin.toString()
        builder.orderNumber = orderNumber
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0406:乘客取消订单原因
     * 属性:
     * orderNumber > string 订单号
     */
    fun trackCancelOrderPassengerReason(orderNumber: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0406",
            if (hasLogin) userId else 0
        )
        // Only the order number is recorded.
        builder.orderNumber = orderNumber
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0407:司机接单 + 司机在途
     * 属性:
     * orderNumber > string 订单号
     */
    fun trackDriverAcceptOrderOnTheWay(orderNumber: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0407",
            if (hasLogin) userId else 0
        )
        // Only the order number is recorded.
        builder.orderNumber = orderNumber
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0408:联系司机
     * 属性:
     * orderNumber > string 订单号
     */
    fun trackCall(orderNumber: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0408",
            if (hasLogin) userId else 0
        )
        // Only the order number is recorded.
        builder.orderNumber = orderNumber
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0409:司机已到达，乘客未上车
     * 属性:
     * orderNumber > string 订单号
     */
    fun trackDriverArrivedPassengerNotBoarded(orderNumber: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0409",
            if (hasLogin) userId else 0
        )
        // Only the order number is recorded.
        builder.orderNumber = orderNumber
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }
    //</editor-fold>

    //<editor-fold desc="切换语音">
    /**
     * B0601:司机乘客语音
     * 属性:
     * source > string 入口
     * orderNumber > string 订单号
     */
    fun trackDriverPassengerVoice(origin: Int, orderNumber: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0601",
            if (hasLogin) userId else 0
        )
        // origin becomes text and orderNumber is copied, as in B0405.
        builder.source = origin.toString()
        builder.orderNumber = orderNumber
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }
    //</editor-fold>

    //<editor-fold desc="行程中及行程结束">
    /**
     * B0501:乘车
     * 属性:
     * orderNumber > string 订单号
     */
    fun trackRide(orderNumber: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0501",
            if (hasLogin) userId else 0
        )
        // Only the order number is recorded.
        builder.orderNumber = orderNumber
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0502:联系当地领事馆
     * 属性:
     * orderNumber > string 订单号
     */
    fun trackCallLocalConsulate(orderNumber: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0502",
            if (hasLogin) userId else 0
        )
        // Only the order number is recorded.
        builder.orderNumber = orderNumber
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0503:拨打紧急服务
     * 属性:
     * orderNumber > string 订单号
     */
    fun trackCallEmergency(orderNumber: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0503",
            if (hasLogin) userId else 0
        )
        // Only the order number is recorded.
        builder.orderNumber = orderNumber
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0504:到达目的地
     * 属性:
     * fareChange > int 费用变化
     * orderNumber > string 订单号
     */
    fun trackArriveDestination(fareChange: Int, orderNumber: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0504",
            if (hasLogin) userId else 0
        )
        // fareChange stays an Int, so its sign and magnitude are recorded exactly as the caller
        // computed them.
        builder.fareChange = fareChange
        builder.orderNumber = orderNumber
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0505:获取收据
     * 属性:
     * source > string 入口
     */
    fun trackGetReceipt(origin: Int) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0505",
            if (hasLogin) userId else 0
        )
        // Uses the same Int-to-String conversion of origin as the other source fields, with no
        // order number attached.
        builder.source = origin.toString()
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }

    /**
     * B0506:保存收据失败
     * 属性:
     * receiptErrorCode > string 错误码
     */
    fun trackSaveReceiptFailed(receiptErrorCode: String) {
        val builder = EventPropertiesBuilder.build(
            AppContextHolder.getApplicationContext(),
            "B0506",
            if (hasLogin) userId else 0
        )
        // The error code is stored as a string, so non-numeric codes are kept as well.
        builder.receiptErrorCode = receiptErrorCode
        EventLogger.logEvent(
            page = "TripActivity",
            properties = builder
        )
    }
    //</editor-fold>
}
