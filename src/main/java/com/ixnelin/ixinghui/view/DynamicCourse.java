/*
 * Fills a course card with a rounded cover image, a title, an "author·label" line and an optional
 * extra text row. The two setData overloads lay the same data out differently. The four-argument
 * form keeps the course name as the title and puts httpContent in the separate tv_title row. The
 * five-argument form lets httpContent replace the title. Both overloads return early on a null
 * model and skip any field whose source is empty, so earlier text stays in those views.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;

public class DynamicCourse extends RelativeLayout {
	private ImageView head;
	private RelativeLayout rl_course;
	private TextView content;
	private TextView title;
	private TextView tv_title;

	public DynamicCourse(Context context) {
		super(context);
		initView(context);
	}

	public DynamicCourse(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DynamicCourse(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dynamic_course, this, true);
		head=(ImageView)view.findViewById(R.id.head);
		title = (TextView) view.findViewById(R.id.title);
		rl_course = (RelativeLayout) view.findViewById(R.id.all_course);
		content = (TextView) view.findViewById(R.id.content);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
	}

	/**
	 * Taps on the extra text row go to the first listener, and taps on the course block go to the
	 * second.
	 */
	public void setOnContenAndTopictListener(OnClickListener ContentListener, OnClickListener topicListener) {
		tv_title.setOnClickListener(ContentListener);
		rl_course.setOnClickListener(topicListener);
	}

	
	/**
	 * A non-empty httpContent replaces the course name as the title. The author line shows the
	 * author's name and label, but it is only set when the synopsis is non-empty.
	 */
	public void setData(Context context,Course model, String head, String httpContent,int y) {
		if (model == null) {
			return;
		}
		if (!TextUtils.isEmpty(head)){
			// The cover size is converted from 57×76 dp to pixels here, whereas the other overload
			// passes 95 and 120 directly.
			GlideUtils.loadRoundImage(context,SizeUtil.dpToPx(context, 57f), SizeUtil.dpToPx(context, 76f),this.head,head, 4);
		}
		if (TextUtils.isEmpty(httpContent)||httpContent.equals("")){
			if (!TextUtils.isEmpty(model.getName()))
				title.setText(model.getName());
			if (!TextUtils.isEmpty(model.getSynopsis())){
				// Requires model.getUser() to be non-null whenever a synopsis is present.
				this.content.setText(model.getUser().getName()+"·"+model.getLabel());
			}
		}else{
			title.setText(httpContent);
			if (!TextUtils.isEmpty(model.getSynopsis())){
				this.content.setText(model.getUser().getName()+"·"+model.getLabel());
			}
		}
	}
	public void setData(Context context,Course model, String head, String httpContent) {
		if (model == null) {
			return;
		}
        if (!TextUtils.isEmpty(head)){
            GlideUtils.loadRoundImage(context,95, 120,this.head,head,6);
        }

		if (!TextUtils.isEmpty(model.getName()))
			title.setText(model.getName());

		// Requires model.getUser() to be non-null. Here the author line depends on the author's
		// name rather than the synopsis.
		if (!TextUtils.isEmpty(model.getUser().getName())){
			this.content.setText(model.getUser().getName()+"·"+model.getLabel());
		}
		// Empty httpContent hides the extra row, and otherwise shows it with that text.
		if(TextUtils.isEmpty(httpContent)){
			tv_title.setVisibility(GONE);
		}else{
			tv_title.setVisibility(VISIBLE);
			tv_title.setText(httpContent);
		}
	}

	public void setArticle(Context context,ArticleListBean model, String head, String httpContent) {
    }
}
