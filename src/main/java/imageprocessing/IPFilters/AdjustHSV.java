package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

/**
 * This class is the HSV function used to desaturated the green color
 * 
 *
 */

public class AdjustHSV extends BaseIPFilter
{
        /**
         * Builds the options used when the filter runs in the remote service
         * @param HueShift
         * @return
         */

        public static BaseOptions GetRemoteServiceOptions( int HueShift )
        {
            // The remote options carry only HueShift and this class's fully qualified name, no
            // bitmap.
            BaseIPOptions IPParams = new BaseIPOptions();
            IPParams.SetRemoteServiceParam( HueShift );
            IPParams.IPFilterName = AdjustHSV.class.getName();
            return IPParams;
        }

        /**
         * Running the filter
         */
        @Override
        protected RetVal InternaRun()
        {
                // Creating new HSV image    
                synchronized(Params.bitmap)
                {
                    // The native call works in place on Params.bitmap under its lock. Its result
                    // is not checked, so this always reports Success.
                    Native2JavaInterface.J_ADJUSTHSV(Params.bitmap, Params.FilterMode, this);
                }

                
                return RetVal.Success;
        }

        
        
        @Override
        public HTBitmap run ( HTBitmap bitmp , int Flages ) throws IPExceptions
        {
            return super.run(bitmp, Flages);
            
        }

        public RetVal SetParameters ( BaseIPOptions IPParam )
        {
            return Params.SetParameters( IPParam );
        }

        /**
         * Flags for switching between different modes of desaturating the green color
         *
         */

        public class Flages extends BaseIPFilter.Flages
        {
        }
}
