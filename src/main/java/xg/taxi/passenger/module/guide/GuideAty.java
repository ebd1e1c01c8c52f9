/*
 * Shows a three-page first-run guide in a ViewPager with an Indicator. onCreate inflates every
 * page up front into guideViews, hands them to GuidePagerAdapter and sizes the indicator to match.
 * GuidePageListener mirrors paging onto the indicator, and StartClickListener on the last page
 * leaves for the home screen. The adapter and listeners read this activity's fields directly, so
 * guideViews must be filled before the adapter is set.
 */
package xg.taxi.passenger.module.guide;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qianxx.base.BaseAty;
import com.qianxx.base.widget.Indicator;

import java.util.ArrayList;
import java.util.List;

import xg.taxi.passenger.R;

public class GuideAty extends BaseAty {
    @Bind(R.id.guide_viewpage)
    ViewPager mGuideViewpage;
    @Bind(R.id.guide_indicator)
    Indicator mGuideIndicator;

    List<View> guideViews;
    /**
     * Built during construction with this activity, but it reads guideViews only when the pager
     * asks for pages, after onCreate has filled the list.
     */
    PagerAdapter pagerAdapter = new GuidePagerAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_guide);
        ButterKnife.bind(this);

        guideViews = new ArrayList<>();
        guideViews.add(createGuidePage(R.layout.lay_guide_1, R.drawable.guide1));
        guideViews.add(createGuidePage(R.layout.lay_guide_2, R.drawable.guide2));
        guideViews.add(createGuidePage(R.layout.lay_guide_new, R.drawable.guide3));

        mGuideViewpage.setAdapter(pagerAdapter);
        mGuideIndicator.setCount(guideViews.size());

        mGuideViewpage.addOnPageChangeListener(new GuidePageListener(this));
    }

    /**
     * 根据资源文件生成每个引导页面View
     */
    private View createGuidePage(@LayoutRes int layId, @DrawableRes int drawableRes) {
        // The pager is passed as parent only for layout parameters; the adapter attaches the view
        // later.
        View guideView = getLayoutInflater().inflate(layId, mGuideViewpage, false);
        ImageView img = (ImageView) guideView.findViewById(R.id.img_guide);

        // Only the last page gets the start button handler.
        if (layId == R.layout.lay_guide_new)
            guideView.findViewById(R.id.guide_start).setOnClickListener(new StartClickListener(this));

        Glide.with(this).load(drawableRes).into(img);
        return guideView;
    }
}
