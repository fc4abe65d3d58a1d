/*
 * Pairs an integer parameter value with a name, both set by the constructor.
 */
package ht.cameraapps.LayoutActivity;

class FilterParameters {
    public int m_ParameterValue;
    public String m_ParameterName;

    public FilterParameters(int value, String parameter)
    {
    	m_ParameterValue = value;
    	m_ParameterName = parameter;
    	
    }
}
