/*
 * Shows one web page full-screen in a WebView under a title bar, loading the webUrl passed through
 * ARouter. onAfterViews sets text zoom and no-cache loading, routes both the title-bar back button
 * and the system back key to one handler, and installs clients that drive the loading indicator
 * and the title. After every finished page load it injects three scripts: one adds side padding to
 * the body, one converts pt font sizes to px, and one applies page-specific hiding and width
 * rules. Back first walks the WebView history and closes the activity only when there is no
 * history left.
 */
package com.alretia.grab.libcommon.web

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.alretia.libbase.base.BaseActivity
import kotlin.jvm.JvmField
import ui.binding.GrabWebActivityBinding

@Route(path = "/grab/privacy/web")
class GrabPrivacyWebActivity : BaseActivity<GrabWebActivityBinding>() {
    /**
     * Stays null when the extra is absent; loadUrl then receives an empty string.
     */
    @Autowired(name = "webUrl")
    @JvmField
    var webUrl: String? = null

    /**
     * When set and non-empty, this title always wins over the page's own title in onReceivedTitle.
     */
    @Autowired(name = "webTitle")
    @JvmField
    var webTitle: String? = null

   override fun onBeforeViews() {
        super.onBeforeViews()
        // Fills webUrl and webTitle from the launch extras so they are ready when onAfterViews
        // reads them.
        ARouter.getInstance().inject(this)
        isFitsSystemWindows = false
    }

   override fun onAfterViews() {
        // Renders text at 130% of the default size; LOAD_NO_CACHE makes every load go to the
        // network instead of the cache.
        binding.webView.settings.textZoom = 130
        binding.webView.settings.cacheMode = android.webkit.WebSettings.LOAD_NO_CACHE
        binding.titleBar.setLineVisible(false)
            .setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar?) {
                    super.onLeftClick(titleBar)
                    handleBack()
                }
            })
       // The callback is created enabled and is never disabled, so every system back press goes
       // through handleBack, the same path as the title bar's left button.
       onBackPressedDispatcher.addCallback(
           this,
           object : OnBackPressedCallback(true) {
               override fun handleOnBackPressed() {
                   handleBack()
               }
           })
        binding.webView.webChromeClient = object : android.webkit.WebChromeClient() {
            override fun onReceivedTitle(view: android.webkit.WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // The page title is used only when it is non-empty and no webTitle was passed.
                // Example: webTitle null and page title "Privacy" shows "Privacy"; webTitle
                // "Terms" shows "Terms" for every page; if both are empty, the empty webTitle is
                // set.
                if (title?.isNotEmpty() == true && webTitle.isNullOrEmpty()) {
                    binding.titleBar.setTitle(title)
                } else {
                    binding.titleBar.setTitle(webTitle)
                }
            }
        }
        binding.webView.webViewClient = object : android.webkit.WebViewClient() {
            override fun onPageStarted(view: android.webkit.WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                //loading
                showLoading()
            }

            override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                super.onPageFinished(view, url)
                //空View
                binding.clEmpty.visibility = View.GONE
                // loading
                hideLoading()

                // Adds a new style element on every finished load. Example: a 400px-wide viewport
                // gives round(400 * 0.027) = round(10.8) = 11px of padding on each side, and
                // !important overrides the page's own body padding.
                binding.webView.evaluateJavascript("javascript:(function() {\n" +
                        "    var screenWidth = window.innerWidth || document.documentElement.clientWidth;\n" +
                        "    var padding = Math.round(screenWidth * 0.027); \n" +
                        "    var style = document.createElement('style');\n" +
                        "    style.innerHTML = 'body { padding-left: ' + padding + 'px !important; padding-right: ' + padding + 'px !important; box-sizing: border-box; }';\n" +
                        "    document.head.appendChild(style);\n" +
                        "})()", null)
                // Each evaluateJavascript call runs asynchronously with no result callback, so the
                // three scripts run in the order they were queued and nothing waits for them.
                injectFixPtFontJs(binding.webView)
                injectCommonJs(binding.webView)

            }

           override fun onReceivedError(
               view: WebView?,
               request: android.webkit.WebResourceRequest?,
               error: android.webkit.WebResourceError?
           ) {
               super.onReceivedError(view, request, error)
               // This overload can also be reported for failed subresources, so the first failed
               // request hides the indicator even while the main page is still loading.
               hideLoading()

           }

            override fun shouldOverrideUrlLoading(
                view: android.webkit.WebView?,
                request: android.webkit.WebResourceRequest?
            ): Boolean {
               // Returning true stops the WebView from loading URLs with this prefix, and nothing
               // else is done with them; every other URL loads in place. A null request becomes
               // the string "null", which does not match, so the load proceeds.
               return request?.url.toString().startsWith("https://sulu.cdkm.com/convert/file/")
            }



            override fun shouldOverrideUrlLoading(view: android.webkit.WebView?, url: String?): Boolean {
                // Same prefix rule for the older String overload; a null url returns false and the
                // load goes ahead.
                return url?.startsWith("https://sulu.cdkm.com/convert/file/") == true
            }
        }
        binding.webView.loadUrl(webUrl ?: "")
    }

    /** 按页面地址注入隐藏导航栏、调整宽度等页面样式 */
    fun injectCommonJs(webView: WebView) {
        // The script joins URL-matched rules, rules for a regex-matched set of terms pages and
        // four fixed width rules into one CSS string. It writes that string into a single style
        // element with a fixed id, reusing the element when it already exists, so repeated loads
        // replace the text instead of stacking it. appendChild moves a reused element to the end
        // of head, and nothing is injected when the document has no head.
        webView.evaluateJavascript("javascript:(function() {\n" +
                "    function appendStyle() {\n" +
                "                  let allStyle = '';\n" +
                "\n" +
                "                  // 1. 合并条件样式\n" +
                "                  allStyle += getStyleForSpecificURLs();\n" +
                "                  allStyle += getStyleForTermsPage();\n" +
                "\n" +
                "                  // 2. 合并公共样式\n" +
                "                  allStyle += getCommonStyles();\n" +
                "\n" +
                "                  // 3. 将样式应用到文档中\n" +
                "                  injectStyles(allStyle);\n" +
                "\n" +
                "                  return true;\n" +
                "              }\n" +
                "\n" +
                "              // 获取特定URL的样式\n" +
                "              function getStyleForSpecificURLs() {\n" +
                "                  let styles = '';\n" +
                "\n" +
                "                  if (window.location.href.includes(\"https://help.pridatro.com/passenger/en-sg/10000001\")) {\n" +
                "                      styles += '.top-nav__options { display: none; }';\n" +
                "                  }\n" +
                "\n" +
                "                  if (window.location.href.includes(\"https://www.pridatro.com/cn/terms-policies/privacy-notice/\")) {\n" +
                "                      styles += '#mobile-menu-navigation { display: none !important; }';\n" +
                "                      styles += '.wrapper { margin-top: 0 !important; }';\n" +
                "                  }\n" +
                "\n" +
                "                  return styles;\n" +
                "              }\n" +
                "\n" +
                "              // 获取运输与交付条款页面的样式\n" +
                "              function getStyleForTermsPage() {\n" +
                "                  let styles = '';\n" +
                "\n" +
                "                  const regex = new RegExp(\"^https:\\/\\/www\\.grab\\.com\\/(sg|th|my|vn|ph|kh|mm|id)\\/terms-policies\\/transport-delivery-logistics\\/?\$\");\n" +
                "                  if (regex.test(window.location.href)) {\n" +
                "                      styles += '#top { display: none !important; }';\n" +
                "                      styles += '.wrapper { margin-top: 0 !important; }';\n" +
                "                      styles += '.elementor-section.elementor-top-section .elementor-container.elementor-column-gap-no { display: none !important; }';\n" +
                "                      styles += '.elementor-section.elementor-top-section, .wrapper .elementor-section.elementor-top-section .elementor-widget-wrap.elementor-element-populated { padding: 0 !important; }';\n" +
                "                  }\n" +
                "\n" +
                "                  return styles;\n" +
                "              }\n" +
                "\n" +
                "              // 获取公共样式\n" +
                "              function getCommonStyles() {\n" +
                "                  let styles = '';\n" +
                "                  styles += '.elementor-1190 .elementor-element.elementor-element-ece2ed9 { width: 99%; }';\n" +
                "                  styles += '.elementor-1190 .elementor-element.elementor-element-b8c07b1 { width: 99%; }';\n" +
                "                  styles += '.elementor-1190 .elementor-element.elementor-element-6c2fd9b { width: 99%; }';\n" +
                "                  styles += '.elementor-1190 .elementor-element.elementor-element-5b433ab { width: 99%; }';\n" +
                "                  return styles;\n" +
                "              }\n" +
                "\n" +
                "              // 将样式注入到文档中\n" +
                "              function injectStyles(styles) {\n" +
                "                  const styleId = 'webview-arkwebGrab';\n" +
                "                  let styleDom = document.getElementById(styleId);\n" +
                "\n" +
                "                  // 如果样式标签不存在，创建它\n" +
                "                  if (!styleDom) {\n" +
                "                      styleDom = document.createElement('style');\n" +
                "                      styleDom.id = styleId;\n" +
                "                  }\n" +
                "\n" +
                "                  styleDom.innerText = styles;\n" +
                "\n" +
                "                  // 确保 <head> 元素存在，然后将样式注入\n" +
                "                  if (document.head) {\n" +
                "                      document.head.appendChild(styleDom);\n" +
                "                  }\n" +
                "              }\n" +
                "                appendStyle()\n" +
                "})()", null)
    }

    /** 将页面中以 pt 为单位的字号和行高换算为 px */
    fun injectFixPtFontJs(webView: WebView) {
        // px = round(pt * 4 * devicePixelRatio / 5). Example: 12pt at devicePixelRatio 3 gives
        // round(12 * 12 / 5) = round(28.8) = 29px. Only positive values ending in pt are changed,
        // in both inline styles and stylesheet rules. Cross-origin stylesheets throw when their
        // rules are read and are skipped. Reading document.body.offsetHeight at the end forces a
        // layout pass with the new sizes.
        webView.evaluateJavascript("javascript:(function() {\n" +
                "    function convertPtToPx(pt) {\n" +
                "        var dpi = 4 * window.devicePixelRatio;\n" +
                "        return Math.round(pt * dpi / 5);\n" +
                "    }\n" +
                "    \n" +
                "    function fixPtFontsInElements() {\n" +
                "        var all = document.getElementsByTagName(\"*\");\n" +
                "        for (var i = 0; i < all.length; i++) {\n" +
                "            var el = all[i];\n" +
                "            if (el.style) {\n" +
                "                // fontSize转换\n" +
                "                if (el.style.fontSize && el.style.fontSize.endsWith(\"pt\")) {\n" +
                "                    var pt = parseFloat(el.style.fontSize);\n" +
                "                    if (pt > 0) {\n" +
                "                        el.style.fontSize = convertPtToPx(pt) + \"px\";\n" +
                "                    }\n" +
                "                }\n" +
                "                // lineHeight转换（如果存在）\n" +
                "                if (el.style.lineHeight && el.style.lineHeight.endsWith(\"pt\")) {\n" +
                "                    var lhPt = parseFloat(el.style.lineHeight);\n" +
                "                    if (lhPt > 0) {\n" +
                "                        el.style.lineHeight = convertPtToPx(lhPt) + \"px\";\n" +
                "                    }\n" +
                "                }\n" +
                "            }\n" +
                "        }\n" +
                "    }\n" +
                "\n" +
                "    function fixPtFontsInStylesheets() {\n" +
                "        for (var i = 0; i < document.styleSheets.length; i++) {\n" +
                "            var sheet = document.styleSheets[i];\n" +
                "            var rules;\n" +
                "            try {\n" +
                "                rules = sheet.cssRules || sheet.rules;\n" +
                "            } catch (e) {\n" +
                "                continue; // 跨域样式表跳过\n" +
                "            }\n" +
                "            if (!rules) continue;\n" +
                "\n" +
                "            for (var j = 0; j < rules.length; j++) {\n" +
                "                var rule = rules[j];\n" +
                "                if (rule.style) {\n" +
                "                    if (rule.style.fontSize && rule.style.fontSize.endsWith('pt')) {\n" +
                "                        var pt = parseFloat(rule.style.fontSize);\n" +
                "                        if (pt > 0) {\n" +
                "                            rule.style.fontSize = convertPtToPx(pt) + 'px';\n" +
                "                        }\n" +
                "                    }\n" +
                "                    if (rule.style.lineHeight && rule.style.lineHeight.endsWith('pt')) {\n" +
                "                        var lhPt = parseFloat(rule.style.lineHeight);\n" +
                "                        if (lhPt > 0) {\n" +
                "                            rule.style.lineHeight = convertPtToPx(lhPt) + 'px';\n" +
                "                        }\n" +
                "                    }\n" +
                "                }\n" +
                "            }\n" +
                "        }\n" +
                "    }\n" +
                "\n" +
                "    fixPtFontsInElements();\n" +
                "    fixPtFontsInStylesheets();\n" +
                "\n" +
                "    // 强制触发重排\n" +
                "    document.body.offsetHeight;\n" +
                "})()", null)
    }

    private fun handleBack() {
        // Steps back through the WebView's own history first, so pages reached by links are
        // unwound one at a time before the activity closes.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the web view is released only once the activity has
        // finished its own teardown.
        binding.webView.onDestroy()
    }

   override fun inflateViewBinding(inflater: LayoutInflater): GrabWebActivityBinding {
        // BaseActivity calls this to create the binding whose webView, titleBar and clEmpty are
        // used above.
        return GrabWebActivityBinding.inflate(inflater)
    }
}
