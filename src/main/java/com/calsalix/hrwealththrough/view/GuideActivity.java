/*
 * Shows a two-page swipeable introduction and opens MainActivity when the last image is tapped.
 * onCreate first clears the first-start flag for the current version, which StartPageActivity
 * reads to decide whether to show this screen. Every page the adapter builds also writes a fixed
 * set of indicator defaults into the "zhibiao_Set" preferences file.
 */
package com.calsalix.hrwealththrough.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.controller.information.AboutController;
import com.calsalix.hrwealththrough.util.App;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: GuideActivity
 * 
 */
public class GuideActivity extends Activity {
	private ViewPager viewPager;
	/**
	 * Reassigned on every instantiateItem call; it does not outlive a single page build.
	 */
	private SharedPreferences.Editor biaoshi_shezhi_editor;
	
	// 引导页图片资源
	private int[] images = { R.drawable.guide1, R.drawable.guide2 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// Stores false under the current version code as a string, which is the same key
		// StartPageActivity checks. Later launches of this version therefore go straight to
		// MainActivity, even if the user leaves the guide before the end.
		AboutController.setAppIsOneStart(GuideActivity.this, AboutController.getAppVersionCode(GuideActivity.this) + "", false);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GuideActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GuideActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		// 初始化控件
		viewPager = (ViewPager) findViewById(R.id.vp_guide);
		viewPager.setAdapter(new ViewPagerAdapter());

	}

	/**
	 * ViewPager calls instantiateItem and destroyItem as pages come into and leave its range, so a
	 * page can be built more than once.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		// 指定返回对象的总数
		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem returned for this position.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated view itself as the page key, so an identity
			// match is enough.
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			
			// Runs each time any page is built, so these keys are rewritten with the fixed values
			// below on every build.
			SharedPreferences mySheZhiSharedPreferences=App.getAppContext().getSharedPreferences("zhibiao_Set", Context.MODE_PRIVATE);
			biaoshi_shezhi_editor=mySheZhiSharedPreferences.edit();//获取编辑器
			
			biaoshi_shezhi_editor.putInt("shezhi_ma_1", 2);
			biaoshi_shezhi_editor.putInt("shezhi_ma_2", 3);
			biaoshi_shezhi_editor.putInt("shezhi_ma_3", 4);
			biaoshi_shezhi_editor.putInt("shezhi_boll_1", 5);
			biaoshi_shezhi_editor.putInt("shezhi_boll_2", 2);
			biaoshi_shezhi_editor.putInt("shezhi_macd_1", 12);
			biaoshi_shezhi_editor.putInt("shezhi_macd_2", 9);
			biaoshi_shezhi_editor.putInt("shezhi_macd_3", 26);
			biaoshi_shezhi_editor.putInt("shezhi_kdj_1", 9);
			biaoshi_shezhi_editor.putInt("shezhi_kdj_2", 3);
			biaoshi_shezhi_editor.putInt("shezhi_kdj_3", 3);
			biaoshi_shezhi_editor.putInt("shezhi_rsi_1", 12);
			biaoshi_shezhi_editor.putInt("shezhi_rsi_2", 6);
			biaoshi_shezhi_editor.putInt("shezhi_bias", 6);
			biaoshi_shezhi_editor.putInt("shezhi_cci", 14);
			// commit writes synchronously on the calling UI thread and returns only after the
			// values are stored.
			biaoshi_shezhi_editor.commit();		// 同步提交
			
			// The layout is inflated with no parent; it is attached to the container further down.
			View view = LinearLayout.inflate(GuideActivity.this, R.layout.activity_guide_list_item, null);
			assert view != null;
			ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
			iv_goods.setImageResource(images[position]);

			// Inserted at index 0 of the container; the adapter tracks pages through the returned
			// view, not through child order.
			container.addView(view, 0);// 添加到第一个位置

			// With two images only position 1 gets a listener, so tapping the first page does
			// nothing.
			if (position == images.length - 1) {
				iv_goods.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// 1.进入首页
						Intent intent = new Intent(GuideActivity.this, MainActivity.class);
						// finish is called after starting MainActivity, so pressing back there
						// does not return to the guide.
						startActivity(intent);

						// 2.结束当前引导页
						finish();
					}
				});
			}
			return view;

		}

	}

}
