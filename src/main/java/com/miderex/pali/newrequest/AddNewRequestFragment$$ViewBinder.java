/*
 * Connects click handlers on the fragment's views to methods of the target fragment. Both amount
 * fields go to onEditTextClick, the delete key to onDeleteClick, the ten digit keys to onKeyDown,
 * and the two currency layouts to onFromClick and onToClick. bind looks up each view in source,
 * replaces its click listener, and forwards the clicked view, cast where the handler takes a
 * narrower type. No fields are assigned, so unbind has nothing to clear.
 */
package com.miderex.pali.newrequest;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.miderex.pali.R;

public class AddNewRequestFragment$$ViewBinder<T extends AddNewRequestFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and no view is kept after bind returns; only the
    // listeners attached to the views remain.
    View view;
    // findRequiredView throws an exception that carries this description if the layout has no view
    // with the id, so the layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.i_have_edittext, "method 'onEditTextClick'");
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // the main thread runs the re-enable it posts after a click. A fast double tap therefore
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is an EditText before the call, and fails with
        // the handler name and argument index if it is not.
        target.onEditTextClick(
          finder.<EditText>castParam(p0, "doClick", 0, "onEditTextClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.i_need_edittext, "method 'onEditTextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTextClick(
          finder.<EditText>castParam(p0, "doClick", 0, "onEditTextClick", 0));
      }
    });
    // onDeleteClick takes a plain View, so the clicked view is passed on without a cast.
    view = finder.findRequiredView(source, R.id.delete, "method 'onDeleteClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick(p0);
      }
    });
    // All ten digit keys share onKeyDown, which appends the key's own label, so the digit a key
    // types comes from its text rather than its id.
    view = finder.findRequiredView(source, R.id.key_0, "method 'onKeyDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyDown(
          finder.<TextView>castParam(p0, "doClick", 0, "onKeyDown", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.key_1, "method 'onKeyDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyDown(
          finder.<TextView>castParam(p0, "doClick", 0, "onKeyDown", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.key_2, "method 'onKeyDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyDown(
          finder.<TextView>castParam(p0, "doClick", 0, "onKeyDown", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.key_3, "method 'onKeyDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyDown(
          finder.<TextView>castParam(p0, "doClick", 0, "onKeyDown", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.key_4, "method 'onKeyDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyDown(
          finder.<TextView>castParam(p0, "doClick", 0, "onKeyDown", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.key_5, "method 'onKeyDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyDown(
          finder.<TextView>castParam(p0, "doClick", 0, "onKeyDown", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.key_6, "method 'onKeyDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyDown(
          finder.<TextView>castParam(p0, "doClick", 0, "onKeyDown", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.key_7, "method 'onKeyDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyDown(
          finder.<TextView>castParam(p0, "doClick", 0, "onKeyDown", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.key_8, "method 'onKeyDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyDown(
          finder.<TextView>castParam(p0, "doClick", 0, "onKeyDown", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.key_9, "method 'onKeyDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyDown(
          finder.<TextView>castParam(p0, "doClick", 0, "onKeyDown", 0));
      }
    });
    // The two currency layouts only record which side is being chosen and then open the picker
    // dialog.
    view = finder.findRequiredView(source, R.id.from_layout, "method 'onFromClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFromClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_layout, "method 'onToClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToClick(p0);
      }
    });
  }

  /**
   * Empty because bind stores nothing on target. The listeners stay on their views until the
   * layout itself is discarded.
   */
  @Override
  public void unbind(T target) {
  }
}
