/*
 * Plain mutable holder of four strings set by the constructor; it checks nothing, so any of them
 * may be null or empty.
 */
package zenriren.example.mnrana.goodnight;

/**
 * Holder of four strings: a video's label, thumbnail image name, file name and category.
 */
public class Model_Latest {
    /**
     * These fields are package-private, so code in the same package can read and assign them
     * without the accessors.
     */
    String videolabel,imagename, videoname, videocategory;

        /**
         * Stores the arguments in the order given; because all four are Strings, swapped arguments
         * still compile and go unnoticed.
         */
        public Model_Latest(String videolabel,String imagename, String videoname, String videocategory) {
            this.videolabel = videolabel;
            this.imagename = imagename;
            this.videoname = videoname;
            this.videocategory = videocategory;

        }

        public String getVideolabel() {
            return videolabel;
        }

        public void setVideolabel(String videolabel) {
            this.videolabel = videolabel;
        }

        public String getImagename() {
            return imagename;
        }

        public void setImagename(String imagename) {
            this.imagename = imagename;
        }

        public String getVideoname() {
            return videoname;
        }

        public void setVideoname(String videoname) {
            this.videoname = videoname;
        }

        public String getVideocategory() {
            return videocategory;
        }

        public void setVideocategory(String videocategory) {
            this.videocategory = videocategory;
        }



}
