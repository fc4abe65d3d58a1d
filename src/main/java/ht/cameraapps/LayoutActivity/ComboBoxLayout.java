/*
 * Wraps a spinner and a text view found among its inflated children, so a tap anywhere on the
 * layout opens the spinner and the chosen entry is copied into the text. A selection is first
 * shown in the text and then forwarded to the listener registered through
 * setOnItemSelectedListener, which places this layout between the spinner and that listener.
 * Methods that reach the spinner need onFinishInflate to have run first, because m_Spinner is null
 * until then.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class ComboBoxLayout extends RelativeLayout implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	Context m_Context = null;

	private TextView m_Text;
	private Spinner m_Spinner;

	private AdapterView.OnItemSelectedListener m_ItemSelectedListener;

	public ComboBoxLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitalizeControl(context);

	}

	void InitalizeControl(Context context) {
		m_Context = context;

	}

	protected void onFinishInflate() {
		// Have to do it due to the inflate process. Inflate occurs later than
		// inflate call
		m_Spinner = (Spinner) findViewById(R.id.dataSpinner);
		m_Text = (TextView) findViewById(R.id.spinnerText);

		Prepare();
	}

	public void setEntries(int entriesID) {
		ArrayAdapter<CharSequence> entries;

		entries = ArrayAdapter.createFromResource(m_Context, entriesID, android.R.layout.simple_spinner_dropdown_item);
		entries.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_Spinner.setAdapter(entries);
	}

	public void setText(CharSequence v) {
		m_Text.setText(v);
	}

	/**
	 * If nothing is selected yet, String.valueOf turns the null item into the text "null".
	 */
	public void Prepare() {

		setText(String.valueOf(m_Spinner.getSelectedItem()));
		setClickable(true);
		setOnClickListener(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		default:
			// Any exception from opening the spinner is dropped, so a failed open leaves the
			// layout unchanged.
			try {
				showOption();
			} catch (Exception e) {
			}
			break;
		}

	}

	public void showOption() {
		if (m_Spinner != null) {
			m_Spinner.performClick();
		}
	}

	public int getSelectedItemPosition() {
		return m_Spinner.getSelectedItemPosition();
	}

	public void setAdapter(ArrayAdapter<String> adapter) {
		m_Spinner.setAdapter(adapter);
	}

	public void setSelection(int value) {
		m_Spinner.setSelection(value);
	}

	/**
	 * The spinner calls back only after this method has run, and this method stores the outer
	 * listener in the same step; a null listener makes the next selection throw
	 * NullPointerException.
	 */
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
		m_ItemSelectedListener = l;
		m_Spinner.setOnItemSelectedListener(this);
	}

	// ///////////////////////////////////////////////////////////////////////
	// On chnage Callback
	// ///////////////////////////////////////////////////////////////////////

	private void UpdateAdavancedLayout(AdapterView<?> parent) {
		if (parent != null) {
			setText(String.valueOf(parent.getSelectedItem()));
		}
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		UpdateAdavancedLayout(parent);
		// The control's id is passed on in place of the position
		m_ItemSelectedListener.onItemSelected(parent, view, getId(), id);

	}

	public void onNothingSelected(AdapterView<?> parent) {
		m_ItemSelectedListener.onNothingSelected(parent);
	}
}
