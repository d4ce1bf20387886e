/*
 * Single editable row for entering one vote option; both constructors inflate the same layout into
 * this view and cache its EditText, so callers can set the hint and read back the typed text.
 */
package com.example.psygarden.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanjiyin.yaojishi.R;

public class CircleVoteItemView extends RelativeLayout{

    private EditText etVoteItem;

    public CircleVoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleVoteItemView(Context context) {
        super(context);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_circle_vote_item, this);
        etVoteItem = (EditText) findViewById(R.id.et_vote_item);
    }

    public void setHint(String hint){
        etVoteItem.setHint(hint);
    }
    /**
     * Returns the raw typed text without trimming, so an empty field gives an empty string.
     */
    public String getContent(){
        return etVoteItem.getText().toString();
    }
}
