/*
 * Shows a place's reviews as cards with author name, date, rating, text and a round profile image
 * loaded through Volley. Each row maps one ReviewsBean from the list given to the constructor, and
 * the count is zero when that list is null.
 */
package com.cydanex.aroundme.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.cydanex.aroundme.R;
import com.cydanex.aroundme.models.Place;
import com.cydanex.aroundme.utility.CircularNetworkImageView;
import com.cydanex.aroundme.utility.CommonUtility;
import com.cydanex.aroundme.utility.VolleyController;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {
    private static final String TAG = "ReviewAdapter";
    private List<Place.ReviewsBean> reviewsBeenList;
    private Context context;
    /**
     * Taken from the VolleyController singleton at creation; onBindViewHolder retries when it is
     * null.
     */
    private ImageLoader imageLoader = VolleyController.getInstance().getImageLoader();

    public static class ReviewViewHolder extends RecyclerView.ViewHolder {

        CircularNetworkImageView profileImage;
        TextView textName, textRating, textReview, textDate;
        LinearLayout linearLayout;


        public ReviewViewHolder(View itemView) {
            super(itemView);
            profileImage = (CircularNetworkImageView) itemView.findViewById(R.id.profileImage);
            // Only an error image is set, so no default image is given for the time a profile
            // photo loads.
            profileImage.setErrorImageResId(R.drawable.profile);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearRating);
            textDate = (TextView) itemView.findViewById(R.id.dateText);
            textName = (TextView) itemView.findViewById(R.id.profileName);
            // The rating text is looked up inside the linearRating layout rather than the whole
            // card.
            textRating = (TextView) linearLayout.findViewById(R.id.reviewRating);
            textReview = (TextView) itemView.findViewById(R.id.reviewText);


        }

    }

    public ReviewAdapter(List<Place.ReviewsBean> reviewsBeenList, Context context) {
        this.reviewsBeenList = reviewsBeenList;
        this.context = context;
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_card_view, parent, false);
        ReviewViewHolder pvh = new ReviewViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        Place.ReviewsBean reviewsBean = reviewsBeenList.get(position);
        // time is taken as seconds; the cast to long comes before the multiply, so 1500000000
        // becomes 1500000000000 ms, past the int range, without overflow.
        String date = CommonUtility.TimestampToDate((long) reviewsBean.time * 1000);
        holder.textName.setText(reviewsBean.author_name);
        holder.textDate.setText(date);
        // Concatenating with an empty string hands the rating to setText as text rather than as a
        // number.
        holder.textRating.setText(reviewsBean.rating + "");
        // An empty review text shows a fixed message instead of a bare prefix.
        if (!reviewsBean.text.isEmpty())
            holder.textReview.setText("Comments : " + reviewsBean.text);
        else
            holder.textReview.setText("No comments found");
        StringBuilder stringBuilder = new StringBuilder();
        // The prefix is joined with no slash, so the result is a usable URL only when
        // profile_photo_url starts with //.
        stringBuilder.append("http:");
        stringBuilder.append(reviewsBean.profile_photo_url);
        // With a null loader this bind shows no profile image and only fetches the loader for
        // later binds. setImageUrl drops a recycled row's earlier request.
        if (imageLoader != null) {
            holder.profileImage.setImageUrl(stringBuilder.toString(), imageLoader);
        } else
            imageLoader = VolleyController.getInstance().getImageLoader();
    }


    @Override
    public int getItemCount() {
        return reviewsBeenList != null ? reviewsBeenList.size() : 0;
    }

}
