/*
 * Styles a round avatar placeholder: it picks a background drawable from a list position and cuts
 * a short text label from the end of a name. Callers pass in the view to change, and no state is
 * kept between calls.
 */
package com.torritix.flyme.im.utils;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritix.flyme.R;

public class HeadUtil {

    /**
     * Maps the position onto twelve drawables using position % 12, so positions 0, 12 and 24 all
     * get shape1 and 13 gets shape2. A negative position gives a negative remainder, matches no
     * case, and leaves the background unchanged.
     */
    public static void setHeadBackground(int position,ImageView imageView){
        switch (position % 12){
            case 0:
                imageView.setBackgroundResource(R.drawable.tv_friend_head_shape1);
                break;
            case 1:
                imageView.setBackgroundResource(R.drawable.tv_friend_head_shape2);
                break;
            case 2:
                imageView.setBackgroundResource(R.drawable.tv_friend_head_shape3);
                break;
            case 3:
                imageView.setBackgroundResource(R.drawable.tv_friend_head_shape4);
                break;
            case 4:
                imageView.setBackgroundResource(R.drawable.tv_friend_head_shape5);
                break;
            case 5:
                imageView.setBackgroundResource(R.drawable.tv_friend_head_shape6);
                break;
            case 6:
                imageView.setBackgroundResource(R.drawable.tv_friend_head_shape7);
                break;
            case 7:
                imageView.setBackgroundResource(R.drawable.tv_friend_head_shape8);
                break;
            case 8:
                imageView.setBackgroundResource(R.drawable.tv_friend_head_shape9);
                break;
            case 9:
                imageView.setBackgroundResource(R.drawable.tv_friend_head_shape10);
                break;
            case 10:
                imageView.setBackgroundResource(R.drawable.tv_friend_head_shape11);
                break;
            case 11:
                imageView.setBackgroundResource(R.drawable.tv_friend_head_shape12);
                break;

        }
    }


    /**
     * Shows the last two characters, so "ABCDE" shows "DE". A null, empty or one-character name
     * fails the check, and the view keeps its old text.
     */
    public static void setHeadName(String name,TextView textView){
        if(!TextUtils.isEmpty(name) && name.length()>=2){
            textView.setText(name.substring(name.length()-2,name.length()));
        }

    }


    /**
     * Shows only the last character, so "ABC" shows "C". A null or empty name leaves the view
     * untouched.
     */
    public static void setHeadName2(String name,TextView textView){
        if(!TextUtils.isEmpty(name)){
            textView.setText(name.substring(name.length()-1,name.length()));
        }

    }

}
