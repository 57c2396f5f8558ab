package zenriren.example.mnrana.goodnight;

/**
 * Holder of four strings. Constructor arguments map by position: thumb to videolabel, url to
 * imagename, id to videoname, category to videocategory.
 */
public class Model_Latest {
    String videolabel,imagename, videoname, videocategory;

        /**
         * Nothing is checked; nulls are stored as given.
         */
        public Model_Latest(String thumb,String url, String id, String category) {
            this.videolabel = thumb;
            this.imagename = url;
            this.videoname = id;
            this.videocategory = category;

        }

        public String getVideolabel() {
            return videolabel;
        }

        public void setVideolabel(String thumb1) {
            this.videolabel = thumb1;
        }

        public String getImagename() {
            return imagename;
        }

        public void setImagename(String url) {
            this.imagename = url;
        }

        public String getVideoname() {
            return videoname;
        }

        public void setVideoname(String id) {
            this.videoname = id;
        }

        public String getVideocategory() {
            return videocategory;
        }

        public void setVideocategory(String cat) {
            this.videocategory = cat;
        }



}
