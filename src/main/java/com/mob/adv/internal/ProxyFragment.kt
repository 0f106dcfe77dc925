/*
 * Base for fragments hosted in ProxyActivity. Subclasses supply a layout id plus initData and
 * initView, and the final lifecycle overrides inflate the layout, then call initData before
 * initView once the host activity is set. Display density is forced so the screen width equals 400
 * density units, both at inflation and on each resume. Setup errors are logged rather than thrown,
 * and a setup failure finishes the activity.
 */
package com.mob.adv.internal

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mob.adv.util.LogUtil
import com.mob.dc.activity.ProxyActivity

// 代理页基类：禁止点击穿透，按 400dp 屏宽固定密度，不随系统缩放变化
abstract class ProxyFragment : Fragment() {
    lateinit var baseView: View
    lateinit var proxyActivity: ProxyActivity
        private set
    // 非空时替代默认 Context，用于 getContext() 与布局加载
    @JvmField var overrideContext: Context? = null
    final override fun getContext(): Context? {
        return overrideContext ?: super.getContext()
    }
    /**
     * Each fragment has one callback, which is removed from AdCallbackRegistry in onDestroy.
     */
    private val callback = DialogEventCallback(this, 1)
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View {
        return try {
            val metrics = resources.displayMetrics
            // A 1080 px wide screen gives density 2.7 and densityDpi 432; scaledDensity is set to
            // match, so text ignores the user's font scale.
            metrics.density = metrics.widthPixels / 400f
            metrics.densityDpi = (DisplayMetrics.DENSITY_DEFAULT * metrics.density).toInt()
            metrics.scaledDensity = metrics.density
            val layoutInflater = if (overrideContext != null) inflater.cloneInContext(overrideContext) else inflater
            baseView = layoutInflater.inflate(getLayoutId(), container, false)
            // 消耗点击，防止穿透
            baseView.setOnClickListener(NoopClickListener())
            baseView
        } catch (t: Throwable) {
            LogUtil.printException(t)
            // The empty fallback view leaves baseView uninitialised, so onViewCreated skips
            // initData and initView.
            View(inflater.context)
        }
    }
    abstract fun getLayoutId(): Int
    fun finishActivity() {
        try {
            // Before onViewCreated has set proxyActivity, this does nothing.
            if (::proxyActivity.isInitialized && !proxyActivity.isFinishing) {
                proxyActivity.finish()
            }
        } catch (t: Throwable) {
            LogUtil.printException(t)
        }
    }
    fun findView(id: Int): View? {
        // Throws if called before onCreateView has assigned baseView.
        return baseView.findViewById(id)
    }
    final override fun onResume() {
        super.onResume()
        val metrics = resources.displayMetrics
        // Reapplies the 400-unit width on every resume.
        metrics.density = metrics.widthPixels / 400f
        metrics.densityDpi = (DisplayMetrics.DENSITY_DEFAULT * metrics.density).toInt()
        metrics.scaledDensity = metrics.density
    }
    final override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // A host that is not a ProxyActivity throws here, and the catch below then finishes
            // the activity.
            proxyActivity = requireActivity() as ProxyActivity
            if (::baseView.isInitialized) {
                initData()
                initView()
            }
        } catch (t: Throwable) {
            LogUtil.printException(t)
            try {
                activity?.finish()
            } catch (_: Throwable) {
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        AdCallbackRegistry.removeCallBack(callback)
    }
    abstract fun initView()
    abstract fun initData()
}
