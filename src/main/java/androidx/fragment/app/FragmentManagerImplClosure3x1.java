package androidx.fragment.app;

import android.view.View;

class FragmentManagerImplClosure3x1 implements Runnable {
	final FragmentManagerImpl$3 outer;

	FragmentManagerImplClosure3x1(FragmentManagerImpl$3 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// Only acts while the fragment still holds a value for b(); clears it
		// and moves the fragment to the state reported by i().
		if (outer.val$b.b() != null) {
			outer.val$b.a((View) null);
			outer.this$0.a(outer.val$b, outer.val$b.i(), 0, 0, false);
		}
	}
}
