/*
 * Shows a coach's signature text and, when it wraps past three lines, collapses it to three with a
 * tap area that toggles between collapsed and expanded. The text comes from the constructor and is
 * read back from the arguments in onCreate; isOpen tracks which state the toggle is in.
 */
package com.quabetix.mykarsport.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.mykarsport.R;

public class CoachDetail_DesFragment extends Fragment {
	
	private RelativeLayout show_all_one;
	private TextView txt_coach_signature;
	public boolean isOpen;
	/**
	 * Wrapped line count, filled in only after the text view is laid out.
	 */
	public int lineCount;
	private ImageView img;
	
	private String text = null;
	
	public CoachDetail_DesFragment() {
		
	}
	
	/**
	 * The text is also kept in the arguments, so a fragment the system rebuilds with the
	 * no-argument constructor (after a rotation) shows it again.
	 */
	public CoachDetail_DesFragment(String txt) {
		text = txt;
		Bundle args = new Bundle();
		args.putString("text", txt);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) text = getArguments().getString("text");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.coach_detail_signature, null);
		
		show_all_one = (RelativeLayout) mainView.findViewById(R.id.show_all_one);
		txt_coach_signature = (TextView) mainView.findViewById(R.id.txt_coach_signature);
		img = (ImageView) mainView.findViewById(R.id.img);
		// With no text the layout's own text stays.
		if (text != null) {
			txt_coach_signature.setText(text);
		}
		// 文字超过3行时收起并显示展开按钮
		txt_coach_signature.post(new Runnable() {
			
			@Override
			public void run() {
				lineCount = txt_coach_signature.getLineCount();
				if (lineCount <= 3) {
					show_all_one.setVisibility(View.INVISIBLE);
				}else {
					txt_coach_signature.setMaxLines(3);
					show_all_one.setVisibility(View.VISIBLE);
				}
			}
		});
		
		show_all_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchTextView();
			}
		});
		
		return mainView;
	}

	private void switchTextView() {
		// isOpen starts false, so the first tap shows the down icon and lifts the limit to 130
		// lines; the next tap collapses back to three.
		if(isOpen){
			img.setImageResource(R.drawable.img_show_all);
			txt_coach_signature.setMaxLines(3);
			isOpen = false;
		}else{
			img.setImageResource(R.drawable.img_show_all_down);
			txt_coach_signature.setMaxLines(130);
			isOpen = true;
		}
		Log.i("ontuch", isOpen+"");
	}
}
