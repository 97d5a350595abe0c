// Stand-in for Google Play services Maps' SupportMapFragment (play-services-maps is not used: its map needs Google Play services
// on the device). Its view draws the GoogleMap stand-in's polylines and markers over a plain background in Web Mercator.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private MapSurface surfaceView;
    private GoogleMap map;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surfaceView = new MapSurface(inflater.getContext());
        return surfaceView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverPending();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        surfaceView = null;
    }

    /** The callback runs on the main thread once the fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (surfaceView != null) deliverPending();
    }

    private void deliverPending() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (surfaceView == null) return;
            if (map == null) map = new GoogleMap(surfaceView);
            List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
            pending.clear();
            for (OnMapReadyCallback callback : callbacks) callback.onMapReady(map);
        });
    }

    private final class MapSurface extends FrameLayout implements GoogleMap.Surface {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private View infoWindow;
        private float touchX, touchY;

        @SuppressLint("ClickableViewAccessibility")
        MapSurface(Context context) {
            super(context);
            setWillNotDraw(false);
            setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchX = event.getX();
                    touchY = event.getY();
                }
                return false;
            });
            setOnLongClickListener(v -> {
                if (map != null) map.longClick((int) touchX, (int) touchY);
                return map != null;
            });
        }

        @Override
        public int width() {
            return getWidth();
        }

        @Override
        public int height() {
            return getHeight();
        }

        @Override
        public float density() {
            return getResources().getDisplayMetrics().density;
        }

        @Override
        public void redraw() {
            postInvalidate();
        }

        @Override
        public void showInfoWindow(Marker marker, View window) {
            if (infoWindow != null) removeView(infoWindow);
            infoWindow = window;
            if (marker == null || window == null) return;
            if (window.getParent() instanceof ViewGroup) ((ViewGroup) window.getParent()).removeView(window);
            window.setOnClickListener(v -> map.clickInfoWindow(marker));
            Point p = map.getProjection().toScreenLocation(marker.getPosition());
            window.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = Math.max(0, p.x - window.getMeasuredWidth() / 2);
            params.topMargin = Math.max(0, p.y - window.getMeasuredHeight() - (int) (40 * density()));
            // The window is added as a live child view, so its own views can take clicks, whereas
            // the real map draws an info window as a static image.
            addView(window, params);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Only whether a style is set matters here, which picks one of two flat colours. The
            // style's JSON is never read and no base map is drawn, unlike the real map, which
            // renders map tiles and applies the style rules to them.
            canvas.drawColor(map != null && map.getMapStyle() != null ? Color.rgb(36, 40, 48) : Color.rgb(232, 234, 237));
            if (map == null) return;
            Projection projection = map.getProjection();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            for (Polyline polyline : map.getPolylines()) {
                if (!polyline.isVisible() || polyline.getPoints().isEmpty()) continue;
                Path path = new Path();
                boolean first = true;
                for (LatLng point : polyline.getPoints()) {
                    Point p = projection.toScreenLocation(point);
                    if (first) path.moveTo(p.x, p.y);
                    else path.lineTo(p.x, p.y);
                    first = false;
                }
                paint.setColor(polyline.getColor());
                paint.setStrokeWidth(polyline.getWidth());
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            for (Marker marker : map.getMarkers()) {
                if (!marker.isVisible()) continue;
                Point p = projection.toScreenLocation(marker.getPosition());
                Drawable icon = null;
                try {
                    if (marker.getIconResource() != 0) icon = getContext().getDrawable(marker.getIconResource());
                } catch (RuntimeException ignored) {
                    // a missing icon is drawn as the default pin
                }
                if (icon != null && icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
                    int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
                    // The icon always sits centred on the point with its bottom edge there. Marker
                    // never carries the anchor or flat options, so they have no effect here,
                    // unlike the real map.
                    icon.setBounds(p.x - w / 2, p.y - h, p.x + w - w / 2, p.y);
                    icon.draw(canvas);
                } else {
                    paint.setColor(Color.rgb(219, 68, 55));
                    canvas.drawCircle(p.x, p.y, 8 * density(), paint);
                }
            }
        }
    }
}
