/*
 * Wraps one inflated RecyclerView row so that adapter code can fill it by view id through chained
 * setters, each of which returns the holder. Every setter goes through getView, which finds a
 * child with findViewById once and caches it in a SparseArray keyed by id. A recycled row's later
 * binds therefore skip the tree search. Setters assign the found view to the widget type they
 * need, so an id that names a different widget fails with ClassCastException, and an id missing
 * from the layout fails when the null view is used.
 */
package com.dordadex.butterfly.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordadex.butterfly.MainApplication;
import com.dordadex.butterfly.SystemConstant;

import java.io.File;

/**
 *
 * RecyclerView通用ViewHolder
 *
 */
 public class ViewHolderRecyclerView extends RecyclerView.ViewHolder
{
	/**
	 * Child views keyed by resource id, filled lazily by getView; a null result from findViewById
	 * is cached too, so a missing id is never searched again.
	 */
	private SparseArray<View> mViews;
	/**
	 * Root view of the row, the same object handed to super as itemView; every lookup searches
	 * beneath it.
	 */
	private View mConvertView;
	private Context mContext;

    /**
     * Set only by the three-argument constructor and factory; holders built without an adapter
     * keep it null.
     */
    public MultiItemTypeAdapterRecyclerView adapter;

	public ViewHolderRecyclerView(Context context, View itemView, MultiItemTypeAdapterRecyclerView adapter)
	{
		super(itemView);
		mContext = context;
		mConvertView = itemView;
		mViews = new SparseArray<View>();
        this.adapter=adapter;
	}
	
	public ViewHolderRecyclerView(Context context, View itemView)
	{
		super(itemView);
		mContext = context;
		mConvertView = itemView;
		mViews = new SparseArray<View>();
	}
	
	public static ViewHolderRecyclerView createViewHolder(Context context, View itemView)
	{
		ViewHolderRecyclerView holder = new ViewHolderRecyclerView(context, itemView);
		return holder;
	}

    public static ViewHolderRecyclerView createViewHolder(Context context, View itemView, MultiItemTypeAdapterRecyclerView adapter)
    {
        ViewHolderRecyclerView holder = new ViewHolderRecyclerView(context, itemView, adapter);
        return holder;
    }

	/**
	 * Inflates layoutId against parent with attachToParent false, so the layout params come from
	 * parent but RecyclerView still attaches the row itself. A null context falls back to the
	 * application context. Any exception during inflation returns null, so callers must check the
	 * result.
	 */
	public static ViewHolderRecyclerView createViewHolder(Context context,
														  ViewGroup parent, int layoutId, MultiItemTypeAdapterRecyclerView adapter)
	{
        try {
            if(null==context)
            {
                context= MainApplication.context;
            }
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            ViewHolderRecyclerView holder = new ViewHolderRecyclerView(context, itemView,adapter);
            return holder;
        }catch (Exception e)
        {
            return null;
        }

	}
	
	/**
	 * The generic cast is unchecked here; a wrong type surfaces only where the caller assigns the
	 * result, e.g. TextView view = getView(id) on an ImageView throws there.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId)
	{
		View view = mViews.get(viewId);
		if (view == null)
		{
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView()
	{
		return mConvertView;
	}

	/**
	 * Null text is shown as an empty string, which clears text left behind by the previous row
	 * bound to this recycled holder.
	 */
	public ViewHolderRecyclerView setText(int viewId, String text)
	{
		TextView view = getView(viewId);
		if (text == null)
			view.setText("");
		else
			view.setText(""+text);
		return this;
	}
    /**
     * This and the next three setters apply one fixed hex colour each, parsed on every call.
     */
    public ViewHolderRecyclerView setTextColorRGB(int viewId)
    {
        TextView view = getView(viewId);
        view.setTextColor(Color.parseColor("#ff6600"));
        return this;
    }
    public ViewHolderRecyclerView setTextColorRGBBlack(int viewId)
    {
        TextView view = getView(viewId);
        view.setTextColor(Color.parseColor("#333333"));
        return this;
    }

    public ViewHolderRecyclerView setTextColorGray(int viewId)
    {
        TextView view = getView(viewId);
        view.setTextColor(Color.parseColor("#999999"));
        return this;
    }

    public ViewHolderRecyclerView setTextColorBlackSmall(int viewId)
    {
        TextView view = getView(viewId);
        view.setTextColor(Color.parseColor("#666666"));
        return this;
    }


    public ViewHolderRecyclerView setTextColor(int viewId, int color)
    {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }
	
	/**
	 * Unlike the two-argument setText, null text is not special-cased: ""+text turns it into the
	 * four letters "null".
	 */
	public ViewHolderRecyclerView setText(int viewId, String text, Typeface font)
	{
		TextView view = getView(viewId);
		view.setTypeface(font);
		view.setText(""+text);
		return this;
	}
	
	/**
	 * Paths starting with "http" are used as they are; anything else is appended to
	 * SystemConstant.imageurl, so "a/b.jpg" becomes imageurl + "a/b.jpg". A null path or a bad URI
	 * clears the image, so a recycled view does not keep the previous row's image.
	 */
	public ViewHolderRecyclerView setfrescoimage(int viewId, String path)
	{
		SimpleDraweeView view = getView(viewId);
		try {
            if(path.startsWith("http"))
                view.setImageURI(Uri.parse(path));
            else {
                view.setImageURI(Uri.parse(SystemConstant.imageurl + path));
            }
        }catch (Exception e)
        {
            view.setImageURI((Uri) null);
        }
		
		return this;
	}
	public ViewHolderRecyclerView setfrescoimagelocal(int viewId,String uri){
		SimpleDraweeView view = getView(viewId);
		try {
			view.setImageURI(Uri.fromFile(new File(uri)));
		}catch (Exception e)
        {

        }
		
		return this;
	}
	public ViewHolderRecyclerView setEditText(int viewId, String text)
	{
		EditText view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolderRecyclerView setSelected(int viewId, boolean selected)
	{
		TextView view = getView(viewId);
		view.setSelected(selected);
		return this;
	}
	
	public ViewHolderRecyclerView setSelectedLinearlayout(int viewId, boolean selected)
	{
		LinearLayout view = getView(viewId);
		view.setSelected(selected);
		return this;
	}
	
	public ViewHolderRecyclerView setSelectedRelativeLayout(int viewId, boolean selected)
	{
		RelativeLayout view = getView(viewId);
		view.setSelected(selected);
		return this;
	}
	
	public ViewHolderRecyclerView setImageResource(int viewId, int drawableId)
	{
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		
		return this;
	}

	/**
	 * Same http-prefix rule as setfrescoimage, but on a plain ImageView and without its exception
	 * handling.
	 */
	public ViewHolderRecyclerView setImageURL(int viewId, String text)
	{
		ImageView view = getView(viewId);
		if(text.startsWith("http"))
			view.setImageURI(Uri.parse(text));
		else {
			view.setImageURI(Uri.parse(SystemConstant.imageurl + text));
		}
		return this;
	}

	public ViewHolderRecyclerView setImageBitmap(int viewId, Bitmap bm)
	{
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	public ViewHolderRecyclerView setImageDrawable(int viewId, Drawable drawable)
	{
		ImageView view = getView(viewId);
		view.setImageDrawable(drawable);
		return this;
	}

	public ViewHolderRecyclerView setBackgroundColor(int viewId, int color)
	{
		View view = getView(viewId);
		view.setBackgroundColor(color);
		return this;
	}

	public ViewHolderRecyclerView setBackgroundRes(int viewId, int backgroundRes)
	{
		View view = getView(viewId);
		view.setBackgroundResource(backgroundRes);
		return this;
	}

	/**
	 * Type "1" applies one grey and "2" one dark colour. Any other value, null or empty leaves the
	 * colour unchanged, so a recycled row keeps whatever colour it had.
	 */
	public ViewHolderRecyclerView setTextColor(int viewId, String type)
	{
		if (!TextUtils.isEmpty(type)&&type.equals("1"))
		{
			TextView view = getView(viewId);
			view.setTextColor(Color.parseColor("#999999"));
		}
		else if (!TextUtils.isEmpty(type)&&type.equals("2"))
		{
			TextView view = getView(viewId);
			view.setTextColor(Color.parseColor("#333333"));
		}
		return this;
	}

	public ViewHolderRecyclerView setTextColorRes(int viewId, int textColorRes)
	{
		TextView view = getView(viewId);
		// textColorRes is resolved through the context given to the holder.
		view.setTextColor(mContext.getResources().getColor(textColorRes));
		return this;
	}

	public ViewHolderRecyclerView setAlpha(int viewId, float value)
	{
		// On API 11 and up, alpha is set directly. Older versions use a zero-length
		// AlphaAnimation, where setFillAfter keeps the faded look after the animation ends.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			getView(viewId).setAlpha(value);
		} else
		{
			AlphaAnimation alpha = new AlphaAnimation(value, value);
			alpha.setDuration(0);
			alpha.setFillAfter(true);
			getView(viewId).startAnimation(alpha);
		}
		return this;
	}

	/**
	 * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public ViewHolderRecyclerView setVisible(int viewId, int visible)
	{
		View view = getView(viewId);
		view.setVisibility(visible);
		return this;
	}

	public ViewHolderRecyclerView linkify(int viewId)
	{
		TextView view = getView(viewId);
		Linkify.addLinks(view, Linkify.ALL);
		return this;
	}

	/**
	 * Applies to every id given, and an empty list does nothing. OR-ing SUBPIXEL_TEXT_FLAG keeps
	 * any paint flags already set.
	 */
	public ViewHolderRecyclerView setTypeface(Typeface typeface, int... viewIds)
	{
		for (int viewId : viewIds)
		{
			TextView view = getView(viewId);
			view.setTypeface(typeface);
			view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		}
		return this;
	}

	public ViewHolderRecyclerView setProgress(int viewId, int progress)
	{
		ProgressBar view = getView(viewId);
		view.setProgress(progress);
		return this;
	}

	/**
	 * Max is set before progress because ProgressBar clamps progress to the current max: with old
	 * max 100, setting 150 first would store 100 before the max rose to 200.
	 */
	public ViewHolderRecyclerView setProgress(int viewId, int progress, int max)
	{
		ProgressBar view = getView(viewId);
		view.setMax(max);
		view.setProgress(progress);
		return this;
	}

	public ViewHolderRecyclerView setMax(int viewId, int max)
	{
		ProgressBar view = getView(viewId);
		view.setMax(max);
		return this;
	}

	public ViewHolderRecyclerView setRating(int viewId, float rating)
	{
		RatingBar view = getView(viewId);
		view.setRating(rating);
		return this;
	}

	/**
	 * Same order as setProgress with max, so the rating is measured against the new max.
	 */
	public ViewHolderRecyclerView setRating(int viewId, float rating, int max)
	{
		RatingBar view = getView(viewId);
		view.setMax(max);
		view.setRating(rating);
		return this;
	}

	public ViewHolderRecyclerView setTag(int viewId, Object tag)
	{
		View view = getView(viewId);
		view.setTag(tag);
		return this;
	}

	/**
	 * View.setTag(int, Object) requires key to be an app resource id and throws
	 * IllegalArgumentException otherwise.
	 */
	public ViewHolderRecyclerView setTag(int viewId, int key, Object tag)
	{
		View view = getView(viewId);
		view.setTag(key, tag);
		return this;
	}

	public ViewHolderRecyclerView setChecked(int viewId, boolean checked)
	{
		// An explicit cast, so the view must implement Checkable, as CheckBox or Switch do.
		Checkable view = (Checkable) getView(viewId);
		view.setChecked(checked);
		return this;
	}

	/**
	 * 关于事件的
	 */
	public ViewHolderRecyclerView setOnClickListener(int viewId, View.OnClickListener listener)
	{
		// A view keeps one click listener, so each bind replaces the one set by the previous row.
		View view = getView(viewId);
		view.setOnClickListener(listener);
		return this;
	}

	public ViewHolderRecyclerView setOnTouchListener(int viewId, View.OnTouchListener listener)
	{
		View view = getView(viewId);
		view.setOnTouchListener(listener);
		return this;
	}

	public ViewHolderRecyclerView setOnLongClickListener(int viewId, View.OnLongClickListener listener)
	{
		View view = getView(viewId);
		view.setOnLongClickListener(listener);
		return this;
	}

}
