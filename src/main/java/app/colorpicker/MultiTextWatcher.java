package app.colorpicker;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import me.sysavan.calendar.ui.countdown.anniversary.SelectAnniversaryTypeFragment;
import me.sysavan.calendar.ui.search.SearchFragment;
import me.sysavan.colorpicker.HorizontalColorSeekBar;
import me.sysavan.colorpicker.VerticalColorSeekBar;
import me.sysavan.colorpicker.databinding.LayoutColorPickerBinding;

/**
 * One watcher for three fields, chosen by kind. Only afterTextChanged does any work; the before
 * and on handlers are empty.
 */
public final class MultiTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public MultiTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void beforeColorHexChanged(CharSequence s, int start, int count, int after) {
    }

    private final void onColorHexChanged(CharSequence s, int start, int before, int count) {
    }

    private final void beforeTypeNameChanged(CharSequence s, int start, int count, int after) {
    }

    private final void onTypeNameChanged(CharSequence s, int start, int before, int count) {
    }

    private final void beforeSearchTextChanged(CharSequence s, int start, int count, int after) {
    }

    private final void onSearchTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 0 -> {
                if (s != null) {
                    LayoutColorPickerBinding binding = ((ColorPickerPanel) target).getBinding();
                    // Edits made while the field is disabled do not touch the preview or sliders.
                    if (binding.etColorHex.isEnabled()) {
                        // Input is capped at 8 hex digits (AARRGGBB). setText puts the cursor at
                        // the start, so it is moved back to the end.
                        if (s.length() > 8) {
                            binding.etColorHex.setText(s.subSequence(0, 8));
                            binding.etColorHex.setSelection(binding.etColorHex.length());
                        }
                        int colorInt;
                        try {
                            // Pad the typed hex digits to a full #AARRGGBB value
                            String substring = ("#" + s + "00000000").subSequence(0, 9).toString();
                            colorInt = Color.parseColor(substring);
                        } catch (Exception e) {
                            return;
                        }
                        binding.viewColor.setBackgroundColor(colorInt);
                        float alphaPercent = Color.alpha(colorInt) / 255.0f;
                        // The slider ratio is inverted alpha. Alpha 0x80 (128) gives 128/255 ≈
                        // 0.502, so the ratio is ≈ 0.498; an opaque color gives 0.
                        binding.vcsAlpha.setRatio(1 - alphaPercent);

                        VerticalColorSeekBar vcsAlpha = binding.vcsAlpha;
                        vcsAlpha.setColor(colorInt);
                        vcsAlpha.updateGradient();
                        vcsAlpha.invalidate();

                        binding.hcsAlpha.setRatio(1 - alphaPercent);

                        HorizontalColorSeekBar hcsAlpha = binding.hcsAlpha;
                        hcsAlpha.setColor(colorInt);
                        hcsAlpha.updateGradient();
                        hcsAlpha.invalidate();
                    }
                }
            }
            case 1 -> {
                // The next button shows only while the type name is non-empty.
                if (s != null) {
                    ((SelectAnniversaryTypeFragment) target).getCallback().setNextButtonVisible(s.length() > 0);
                }
            }
            default -> {
                // String.valueOf turns a null Editable into the text "null", which is then
                // searched.
                String newText = String.valueOf(s);
                ((SearchFragment) target).search(newText);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (kind) {
            case 0 -> beforeColorHexChanged(s, start, count, after);
            case 1 -> beforeTypeNameChanged(s, start, count, after);
            default -> beforeSearchTextChanged(s, start, count, after);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 0 -> onColorHexChanged(s, start, before, count);
            case 1 -> onTypeNameChanged(s, start, before, count);
            default -> onSearchTextChanged(s, start, before, count);
        }
    }
}
