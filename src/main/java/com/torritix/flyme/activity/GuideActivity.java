/*
 * Four-page swipeable introduction screen. initData inflates the same item layout four times:
 * three pages get text and a background, and the last shows a go button that opens SplashActivity
 * and closes this screen. initView sets up the page indicator. Each page change marks exactly one
 * of four radio buttons selected. When the user drags on the last page and the pager goes idle
 * without settling, the go button is clicked for them.
 */
package com.torritix.flyme.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrovio.base.BaseActivity;
import com.belrovio.utils.view.IntentUtil;
import com.torritix.flyme.R;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity
{
    @BindView(R.id.guide_vp)
    ViewPager mGuideVp;
    @BindView(R.id.radio_group_guide)
    RadioGroup radio_group_guide;
    @BindView(R.id.radio_first)
    RadioButton rb_first;
    @BindView(R.id.radio_second)
    RadioButton rb_second;
    @BindView(R.id.radio_thrid)
    RadioButton rb_thrid;
    @BindView(R.id.radio_four)
    RadioButton rb_four;

    /**
     * The pager's pages in order; the adapter holds this same list.
     */
    private ArrayList<View> views;
    /**
     * Background drawables by page index; entries 1 to 3 are applied in initData.
     */
    private static final int[]              pics          = { R.drawable.guide_1, R.drawable.guide_2,
            R.drawable.guide_3, R.drawable.guide_4 };
    /**
     * Kept as a field so the scroll-state listener can click it from the last page.
     */
    private Button                          bt_quek_go;

    /**
     * Set in initData and declared here, so within this class it hides any mContext the base class
     * has.
     */
    private Context                         mContext;
    private ViewPagerAdapter vpAdapter;
    public static final int MSG_IS_FIRST = 35;
    public static final int MSG_NOT_FIRST = 36;
    /**
     * False only while a drag is under way with no settling since. An idle state that arrives
     * while it is still false means the drag moved no page.
     */
    boolean                                 misScrolled   = false;


    @Override
    protected void initData()
    {

        mContext = this;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view1 = inflater.inflate(R.layout.guide_item, null);
        View view2 = inflater.inflate(R.layout.guide_item, null);
        View view3 = inflater.inflate(R.layout.guide_item, null);
        View view4 = inflater.inflate(R.layout.guide_item, null);
        // The first page gets no background here and keeps whatever guide_item itself sets.
        view2.findViewById(R.id.ly_guide_bg).setBackgroundResource(pics[1]);
        view3.findViewById(R.id.ly_guide_bg).setBackgroundResource(pics[2]);
        view4.findViewById(R.id.ly_guide_bg).setBackgroundResource(pics[3]);

        TextView tv_a_1 = (TextView) view1.findViewById(R.id.tv_guide_a);
        TextView tv_a_2 = (TextView) view1.findViewById(R.id.tv_guide_b);
        TextView tv_b_1 = (TextView) view2.findViewById(R.id.tv_guide_a);
        TextView tv_b_2 = (TextView) view2.findViewById(R.id.tv_guide_b);
        TextView tv_c_1 = (TextView) view3.findViewById(R.id.tv_guide_a);
        TextView tv_c_2 = (TextView) view3.findViewById(R.id.tv_guide_b);
        LinearLayout ly_guide_4_top = (LinearLayout) view4.findViewById(R.id.ly_pre);
        LinearLayout ly_guide_4_below = (LinearLayout) view4.findViewById(R.id.ly_guide_4);
        bt_quek_go = (Button) view4.findViewById(R.id.bt_guide_go);

        tv_a_1.setText(getString(R.string.app_guide_1_a));
        tv_a_2.setText(getString(R.string.app_guide_1_b));
        tv_b_1.setText(getString(R.string.app_guide_2_a));
        tv_b_2.setText(getString(R.string.app_guide_2_b));
        tv_c_1.setText(getString(R.string.app_guide_3_a));
        tv_c_2.setText(getString(R.string.app_guide_3_b));
        // On the last page the top block is hidden but keeps its space, and the bottom block with
        // the go button is shown.
        ly_guide_4_top.setVisibility(View.INVISIBLE);
        ly_guide_4_below.setVisibility(View.VISIBLE);
        bt_quek_go.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens SplashActivity and finishes the guide, so back does not return to it.
                IntentUtil.gotoActivity(GuideActivity.this,SplashActivity.class);
                GuideActivity.this.finish();
            }
        });
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        views = new ArrayList<View>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        vpAdapter = new ViewPagerAdapter(views);
        mGuideVp.setAdapter(vpAdapter);
        // Marks the first dot selected to match the pager's starting page.
        rb_first.setSelected(true);
        rb_second.setSelected(false);
        rb_thrid.setSelected(false);
        rb_four.setSelected(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setToolbarVisibility(View.GONE);
        radio_group_guide.setVisibility(View.VISIBLE);
        // Checks the first radio button and also sets selected states, which drive the indicator's
        // look.
        radio_group_guide.check(R.id.radio_first);
        rb_first.setSelected(true);
        rb_second.setSelected(false);
        rb_thrid.setSelected(false);
        rb_four.setSelected(false);
        mGuideVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Cases 2 and 3 do not touch the group's visibility; it stays visible from
                // initView.
                switch (position) {
                    case 0:
                        radio_group_guide.setVisibility(View.VISIBLE);
                        rb_first.setSelected(true);
                        rb_second.setSelected(false);
                        rb_thrid.setSelected(false);
                        rb_four.setSelected(false);
                        break;
                    case 1:
                        radio_group_guide.setVisibility(View.VISIBLE);
                        rb_second.setSelected(true);
                        rb_first.setSelected(false);
                        rb_thrid.setSelected(false);
                        rb_four.setSelected(false);
                        break;
                    case 2:
                        rb_second.setSelected(false);
                        rb_first.setSelected(false);
                        rb_thrid.setSelected(true);
                        rb_four.setSelected(false);
                        break;
                    case 3:
                        rb_second.setSelected(false);
                        rb_first.setSelected(false);
                        rb_thrid.setSelected(false);
                        rb_four.setSelected(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Normal swipe: DRAGGING sets false, SETTLING sets true, IDLE sees true and does
                // nothing. A drag on the last page with no page to move to goes from DRAGGING
                // straight to IDLE with false, so the go button fires.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Swiping past the last page leaves the guide
                        if (mGuideVp.getCurrentItem() == mGuideVp.getAdapter().getCount() - 1 && !misScrolled) {
                            bt_quek_go.performClick();
                        }
                        // Set after any idle, so a later idle with no new drag does not click
                        // again.
                        misScrolled = true;

                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        misScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        misScrolled = true;
                        break;
                }
            }
        });

    }

    @Override
    protected void bindEvent() {

    }

    /**
     * Serves the prebuilt page views. Each view is its own key: instantiateItem adds it and
     * returns it, isViewFromObject compares identity, and destroyItem removes it.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;

        }

        @Override
        public int getCount() {

            // A null list gives zero pages instead of an error.
            return views != null ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }
    }
}
