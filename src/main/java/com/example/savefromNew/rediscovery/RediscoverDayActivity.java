/*
 * Shows a screen of photos from the images path list passed in the starting Intent. The first
 * three paths fill three rounded, center-cropped preview slots, and a label shows the date one
 * average year before now. A three-column grid lists every path through RediscoverDayAdapter,
 * which shares the same transformation and path list. The share action sends every path as a file
 * Uri through a chooser, and the close button goes back. Sizes come from calculateItemWidth, which
 * splits the screen width into thirds after subtracting a margin.
 */
package com.example.savefromNew.rediscovery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.savefromNew.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import app.rediscovery.adapter.RediscoverDayAdapter;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import androidx.appcompat.app.AppCompatActivity;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RediscoverDayActivity extends AppCompatActivity
        implements View.OnClickListener, RediscoverDayAdapter.OnPhotoClickListener {

    public ArrayList<String> imagePaths;
    public MultiTransformation<Bitmap> transformation;
    public ImageView firstPhoto;
    public ImageView secondPhoto;
    public ImageView thirdPhoto;
    public TextView dateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rediscover_day);
        if (null != getIntent()) {
            // The three preview loads below call get(0) through get(2) on this list, so the extra
            // must be present and hold at least three paths, or onCreate throws.
            imagePaths = getIntent().getStringArrayListExtra("images");
        }

        ImageView closeButton = findViewById(R.id.image_view_close);
        closeButton.setOnClickListener(this);

        firstPhoto = findViewById(R.id.image_view_first_photo);
        secondPhoto = findViewById(R.id.image_view_second_photo);
        thirdPhoto = findViewById(R.id.image_view_third_photo);
        dateView = findViewById(R.id.text_view_date);

        ConstraintLayout shareButton = findViewById(R.id.constraint_layout_share);
        shareButton.setOnClickListener(this);

        // Worked example: on a 1080 px screen at density 3, 38 dp is 114 px, so this is (1080 -
        // 114) / 3 = 322. The first photo loads at 644 by 644, since the shift doubles the value.
        // innerRowMargin is 18 px, so the second and third photos load at 322 by 313.
        int thumbnailMargin = calculateItemWidth(38);
        float innerRowMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        transformation = new MultiTransformation<Bitmap>(new CenterCrop(),
                new RoundedCornersTransformation(getResources().getDimensionPixelOffset(R.dimen.gallery_corner), 0));
        Glide.with(this).load(imagePaths.get(0))
                .apply(RequestOptions.bitmapTransform(transformation))
                .override(thumbnailMargin << 1, thumbnailMargin << 1).into(firstPhoto);
        Glide.with(this).load(imagePaths.get(1))
                .apply(RequestOptions.bitmapTransform(transformation))
                .override(thumbnailMargin, thumbnailMargin - (int) (innerRowMargin / 2)).into(secondPhoto);
        Glide.with(this).load(imagePaths.get(2))
                .apply(RequestOptions.bitmapTransform(transformation))
                .override(thumbnailMargin, thumbnailMargin - (int) (innerRowMargin / 2)).into(thirdPhoto);

        // one average Gregorian year (365.2425 days) back from now
        Date yearShift = new Date(System.currentTimeMillis() - 31556952000L);
        // The pattern has no explicit Locale, so the month abbreviation follows the device's
        // default locale.
        Format formatter = new SimpleDateFormat("dd MMM yyyy");
        dateView.setText(formatter.format(yearShift));

        RecyclerView recyclerView = findViewById(R.id.recycler_view_images);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Grid cells use a 24 dp margin instead of 38, so each cell is a third of the width minus
        // 8 dp; the activity itself serves as the photo click listener.
        RediscoverDayAdapter adapter = new RediscoverDayAdapter(this, imagePaths,
                calculateItemWidth(24), transformation, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_view_close:
                onBackPressed();
                break;

            case R.id.constraint_layout_share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                ArrayList<Uri> shareList = new ArrayList<Uri>();
                for (String item: imagePaths) {
                    shareList.add(Uri.fromFile(new File(item)));
                }
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareList);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share)));
                break;
            default:
                break;
        }


    }

    public final int calculateItemWidth(float margin) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The dp margin is converted to pixels and truncated before subtraction, and integer
        // division by 3 drops any remainder, so three results can sum to slightly less than the
        // remaining width.
        return (metrics.widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin,
                getResources().getDisplayMetrics())) / 3;
    }

}
