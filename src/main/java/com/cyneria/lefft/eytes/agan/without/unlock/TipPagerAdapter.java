package com.cyneria.lefft.eytes.agan.without.unlock;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;

public class TipPagerAdapter extends PagerAdapter {
    private static int currentTip = 0;
    private String[] tips;
    private Context context;
    private TipClickListener listener;

    public interface TipClickListener {
        void onTipClick();
    }

    public TipPagerAdapter(Context context, TipClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView;
        View beginView = LayoutInflater.from(context).inflate(R.layout.unlock_toast_slind_viewpager, null);
        View tipView = LayoutInflater.from(context).inflate(R.layout.unlock_clean_tip_view, null);

        /**
         * show tip
         */
        tips = context.getResources().getStringArray(R.array.unlock_clean_tip);
        TextView tipText = (TextView) tipView.findViewById(R.id.tv_tip_content);
        if (currentTip == 3) {
            currentTip = 0;
        }
        tipText.setText(tips[position == 1 ? currentTip++ % 3 : currentTip % 3]);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTipClick();
            }
        });

        switch (position) {
            case 0:
            case 2:
                convertView = beginView;
                container.addView(convertView);
                break;
            case 1:
                convertView = tipView;
                container.addView(convertView);
                break;
            default:
                convertView = null;
                break;
        }
        return convertView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
